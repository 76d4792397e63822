/*
 * Renders a mixed list of work notices, choosing one of five card layouts by each item's view type
 * (1, 2, 4, 5 or 6) and filling that card in bindNotice. Every card gets the notice's time, a
 * colored status label, a name, a title and a background that highlights certain statuses. Types 1
 * and 2 also fill a nested list of name/value rows through TextValueAdapter. The status-to-label
 * table is the same eight cases in every type, while the highlight rule differs by type. Because
 * rows are recycled, each bind installs a fresh nested adapter and sets the background in both
 * branches.
 */
package net.belnora.estate.ui.main.adapter.worknotice;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;

/**
 * The row type comes from each WorkNoticeItem through the library's multi-item contract, and the
 * layout registered for that type in the constructor is the one inflated for the row.
 */
public class WorkNoticeMultipleItemAdapter extends BaseMultiItemQuickAdapter<WorkNoticeItem,BaseViewHolder> {

    /**
     * Registers one layout per supported type. 3 is not registered and bindNotice has no branch
     * for it, so the numbers here and the case labels in bindNotice must be changed together.
     */
    public WorkNoticeMultipleItemAdapter(List<WorkNoticeItem> data) {
        super(data);
        // The keys are the values the items report as their type, each mapped one-to-one to a card
        // layout: 1 approval, 2 task, 4 repair, 5 notice, 6 suggest.
        addItemType(1, R.layout.item_work_notice_approve);
        addItemType(2, R.layout.item_work_notice_task);
        addItemType(4, R.layout.item_work_notice_repair);
        addItemType(5, R.layout.item_work_notice_notice);
        addItemType(6, R.layout.item_work_notice_suggest);
    }

    /**
     * Called by the base adapter for each row it binds. bindNotice is protected, so a subclass can
     * replace the binding while this entry point stays the same.
     */
    @Override
    protected void convert(BaseViewHolder helper, WorkNoticeItem item) {
        bindNotice(helper,item);
    }

    /**
     * Fills one card in a fixed order: time for every type, then a branch on the view type. Each
     * branch maps status to label and color, sets name and title, and then picks the background.
     * Only types 1 and 2 build the nested value list.
     */
    protected void bindNotice(BaseViewHolder helper, WorkNoticeItem item) {
        // Set before the switch so all five registered layouts share the one call for their
        // tv_time view.
        helper.setText(R.id.tv_time, item.getNotice().getTime());
        // Branches on the holder's view type, which for a bound row is the type of the item passed
        // in, so it picks the same card the layout was inflated for.
        switch (helper.getItemViewType()){
            // Approval card: rebuilds the nested row list, maps the status, and highlights only
            // pending items.
            case 1:
                // A new TextValueAdapter and LinearLayoutManager are installed on every bind, so a
                // recycled card never keeps the rows of the notice it showed before.
                TextValueAdapter textValueAdapter=new TextValueAdapter(item.getNotice().getRows());
                ((RecyclerView)helper.getView(R.id.rlv_value)).setLayoutManager(new LinearLayoutManager(mContext));
                ((RecyclerView)helper.getView(R.id.rlv_value)).setAdapter(textValueAdapter);
                // Status table: 0, 1, 4, 6 and 7 use approval_finish, while 2, 3 and 5 use
                // approval_refuse. A status outside 0–7 matches no case and leaves tv_status with
                // whatever text and color the view already had.
                switch (item.getNotice().getStatus()){
                    // Labels in order: 0 pending approval, 1 approved, 2 rejected, 3 overdue, 4 in
                    // progress, 5 withdrawn, 6 completed, 7 evaluated.
                    case 0:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("待审批");
                        break;
                    case 1:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已同意");
                        break;
                    case 2:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_refuse));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已拒绝");
                        break;
                    case 3:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_refuse));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已逾期");
                        break;
                    case 4:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("进行中");
                        break;
                    case 5:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_refuse));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已撤销");
                        break;
                    case 6:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已完成");
                        break;
                    case 7:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已评价");
                        break;
                }
                // Name and title do not depend on status and are written on every bind, so a
                // recycled card shows the current notice's text.
                helper.setText(R.id.tv_name, item.getNotice().getName());
                helper.setText(R.id.tv_title, item.getNotice().getTitle());
                // Only a pending approval (status 0) gets the yellow background. Every other
                // status, including values no case matched, resets to shape_text_white, so the
                // else branch is what clears a recycled highlighted row.
                if (item.getNotice().getStatus() == 0) {
                    helper.getView(R.id.ll_approval_content).setBackgroundResource(R.drawable.shape_bg_yellow);
                } else {
                    helper.getView(R.id.ll_approval_content).setBackgroundResource(R.drawable.shape_text_white);
                }
                break;
            // Task card: the same nested rows and status table as the approval card, but a wider
            // highlight rule and a blue rather than yellow highlight.
            case 2:
                // Built the same way as in the approval card, again replacing the recycled view's
                // layout manager and adapter on each bind.
                TextValueAdapter taskAdapter=new TextValueAdapter(item.getNotice().getRows());
                ((RecyclerView)helper.getView(R.id.rlv_value)).setLayoutManager(new LinearLayoutManager(mContext));
                ((RecyclerView)helper.getView(R.id.rlv_value)).setAdapter(taskAdapter);
                // Same mapping as type 1; for example, status 3 shows 已逾期 in approval_refuse.
                switch (item.getNotice().getStatus()){
                    case 0:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("待审批");
                        break;
                    case 1:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已同意");
                        break;
                    case 2:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_refuse));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已拒绝");
                        break;
                    case 3:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_refuse));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已逾期");
                        break;
                    case 4:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("进行中");
                        break;
                    case 5:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_refuse));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已撤销");
                        break;
                    case 6:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已完成");
                        break;
                    case 7:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已评价");
                        break;
                }
                // Written unconditionally, as in the other branches, so stale text from a reused
                // view is always overwritten.
                helper.setText(R.id.tv_name, item.getNotice().getName());
                helper.setText(R.id.tv_title, item.getNotice().getTitle());
                // Statuses 0, 2 and 3 get the blue background. For example, a task with status 3
                // shows 已逾期 in approval_refuse on blue, while status 5 shows 已撤销 in the same color
                // on white.
                if (item.getNotice().getStatus() == 0 ||
                        item.getNotice().getStatus() == 2 ||
                        item.getNotice().getStatus() == 3) {
                    helper.getView(R.id.ll_approval_content).setBackgroundResource(R.drawable.shape_bg_blue);
                } else {
                    helper.getView(R.id.ll_approval_content).setBackgroundResource(R.drawable.shape_text_white);
                }
                break;
            // Repair card: this branch does not touch rlv_value. It sets only status, name, title
            // and background.
            case 4:
                // Same eight-case status table as above. A label or color change here must be made
                // in every branch, because the branches share no code.
                switch (item.getNotice().getStatus()){
                    case 0:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("待审批");
                        break;
                    case 1:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已同意");
                        break;
                    case 2:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_refuse));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已拒绝");
                        break;
                    case 3:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_refuse));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已逾期");
                        break;
                    case 4:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("进行中");
                        break;
                    case 5:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_refuse));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已撤销");
                        break;
                    case 6:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已完成");
                        break;
                    case 7:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已评价");
                        break;
                }
                // Name and title follow the status label, as in every branch.
                helper.setText(R.id.tv_name, item.getNotice().getName());
                helper.setText(R.id.tv_title, item.getNotice().getTitle());
                // Only status 0 is highlighted, in blue rather than the yellow used for approvals.
                // Status 2 or 3 stays white here, unlike the task card.
                if (item.getNotice().getStatus() == 0) {
                    //待审批
                    helper.getView(R.id.ll_approval_content).setBackgroundResource(R.drawable.shape_bg_blue);
                } else {
                    helper.getView(R.id.ll_approval_content).setBackgroundResource(R.drawable.shape_text_white);
                }
                break;
            // Notice card: bound exactly like the repair card, with the status table, name, title,
            // and a blue highlight only for status 0.
            case 5:
                // Identical to the repair card's table. For example, status 4 shows 进行中 in
                // approval_finish.
                switch (item.getNotice().getStatus()){
                    case 0:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("待审批");
                        break;
                    case 1:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已同意");
                        break;
                    case 2:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_refuse));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已拒绝");
                        break;
                    case 3:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_refuse));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已逾期");
                        break;
                    case 4:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("进行中");
                        break;
                    case 5:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_refuse));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已撤销");
                        break;
                    case 6:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已完成");
                        break;
                    case 7:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已评价");
                        break;
                }
                helper.setText(R.id.tv_name, item.getNotice().getName());
                helper.setText(R.id.tv_title, item.getNotice().getTitle());
                // For example, status 0 gives 待审批 in approval_finish on shape_bg_blue, while
                // status 6 gives 已完成 in the same color on white.
                if (item.getNotice().getStatus() == 0) {
                    //待审批
                    helper.getView(R.id.ll_approval_content).setBackgroundResource(R.drawable.shape_bg_blue);
                } else {
                    helper.getView(R.id.ll_approval_content).setBackgroundResource(R.drawable.shape_text_white);
                }
                break;
            // Suggest card: follows the same steps as the repair and notice cards, with no nested
            // list.
            case 6:
                // Last copy of the shared status table. Statuses 2, 3 and 5 take approval_refuse
                // and the rest take approval_finish.
                switch (item.getNotice().getStatus()){
                    case 0:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("待审批");
                        break;
                    case 1:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已同意");
                        break;
                    case 2:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_refuse));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已拒绝");
                        break;
                    case 3:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_refuse));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已逾期");
                        break;
                    case 4:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("进行中");
                        break;
                    case 5:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_refuse));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已撤销");
                        break;
                    case 6:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已完成");
                        break;
                    case 7:
                        ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                        ((TextView)helper.getView(R.id.tv_status)).setText("已评价");
                        break;
                }
                // Written after the status so the field order matches the other branches. Neither
                // value depends on status.
                helper.setText(R.id.tv_name, item.getNotice().getName());
                helper.setText(R.id.tv_title, item.getNotice().getTitle());
                // Status 0 is highlighted blue, and the else branch resets recycled views to
                // white. For example, status 7 shows 已评价 in approval_finish on white.
                if (item.getNotice().getStatus() == 0) {
                    helper.getView(R.id.ll_approval_content).setBackgroundResource(R.drawable.shape_bg_blue);
                } else {
                    helper.getView(R.id.ll_approval_content).setBackgroundResource(R.drawable.shape_text_white);
                }
                // The switch has no default case, so a view type other than 1, 2, 4, 5 or 6 leaves
                // the card with only tv_time set.
                break;
        }
    }

}
