/*
 * Adapts a mixed list of group headers and task rows for an expandable task list. Each header is a
 * TaskGroupItem whose sub-items are the task beans under it. Tapping a header calls the base
 * adapter's expand or collapse at its current position, which inserts or removes those rows.
 * Headers show the sub-item total and a separate badge taken from the group's count field. Task
 * rows show avatar, name, unread marker, category, roles and status text colored by status, and
 * tapping one marks it read, posts EventBus events and opens the matching detail screen.
 */
package net.belnora.estate.ui.talk.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.estate.R;
import net.belnora.estate.bean.CompanyTaskBean;
import net.belnora.estate.ui.repair.activity.TaskDetailsActivity;
import net.belnora.estate.ui.talk.activity.TaskDetailActivity;
import net.belnora.estate.utils.RefreshUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 任务列表的组头和条目
 */
public class TaskExpandableItemAdapter extends BaseMultiItemQuickAdapter {

    /**
     * View type ids; they must equal the items' getItemType values, and TaskGroupItem reports 0.
     */
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_CONTENT = 1;


    /**
     * Registers a row layout per view type; bindItem casts by view type, so data should hold only
     * TaskGroupItem headers and ConductListBean rows.
     */
    public TaskExpandableItemAdapter(List data) {
        super(data);
        addItemType(TYPE_HEAD, R.layout.item_task_head);
        addItemType(TYPE_CONTENT, R.layout.item_task_content);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (MultiItemEntity) item);
    }

    protected void bindItem(final BaseViewHolder holder, MultiItemEntity item) {
        // Switches on the holder's view type rather than the item's class, so each cast below
        // relies on items reporting the matching type.
        switch (holder.getItemViewType()) {
            case TYPE_HEAD:
                final TaskGroupItem group = (TaskGroupItem) item;
                //组头的item赋值
                if (group.getSubItems() != null && group.getSubItems().size() != 0) {
                    // tv_count shows how many task rows the group holds, using the task_count
                    // format; a null or empty sub-item list shows "0".
                    holder.setText(R.id.tv_count, mContext.getString(R.string.task_count, "" + group.getSubItems().size()));

                }else {
                    holder.setText(R.id.tv_count, mContext.getString(R.string.task_count, "0"));
                }
                holder.setText(R.id.tv_title, ((TaskGroupItem) item).getTitle());
                holder.setImageResource(R.id.expanded_menu, group.isExpanded() ? R.drawable.ic_arrow_down : R.drawable.ic_keyboard_arrow_right);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position is read at tap time, not bind time, since expanding or
                        // collapsing other groups moves this header after it was bound.
                        int pos = holder.getAdapterPosition();
                        if (group.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });

                //小标题item 代办个数赋值
                if (group.getCount() == 0) {
                    holder.setVisible(R.id.tv_work_item_num, false);
                } else {
                    // Badge width grows with digits: 11 to 99 gets 20dp, 100 and above gets 23dp
                    // with the text capped at "99+", and other non-zero counts get 15dp. E.g. 42
                    // gives 20dp "42", 150 gives 23dp "99+", and 10 gives 15dp "10" because this
                    // test needs more than 10.
                    if (group.getCount() > 10 && group.getCount() < 100) {
                        ViewGroup.LayoutParams layoutParams = holder.getView(R.id.tv_work_item_num).getLayoutParams();
                        layoutParams.width = ScreenUtil.dp2px(mContext, 20);
                        holder.getView(R.id.tv_work_item_num).setLayoutParams(layoutParams);
                        holder.setText(R.id.tv_work_item_num, "" + group.getCount());
                    } else if (group.getCount() >= 100) {
                        ViewGroup.LayoutParams layoutParams = holder.getView(R.id.tv_work_item_num).getLayoutParams();
                        layoutParams.width = ScreenUtil.dp2px(mContext, 23);
                        holder.getView(R.id.tv_work_item_num).setLayoutParams(layoutParams);
                        holder.setText(R.id.tv_work_item_num, "99+");
                    } else {
                        ViewGroup.LayoutParams layoutParams = holder.getView(R.id.tv_work_item_num).getLayoutParams();
                        layoutParams.width = ScreenUtil.dp2px(mContext, 15);
                        holder.getView(R.id.tv_work_item_num).setLayoutParams(layoutParams);
                        holder.setText(R.id.tv_work_item_num, "" + group.getCount());
                    }

                    // Set visible explicitly because a recycled holder may have hidden the badge
                    // for a group with count 0.
                    holder.setVisible(R.id.tv_work_item_num, true);
                }
                break;
            case TYPE_CONTENT:
                final CompanyTaskBean.ConductListBean bean = (CompanyTaskBean.ConductListBean) item;
                //Item赋值
                //加载头像
                ImageLoader.getInstance().displayImage(mContext, bean.getAvatar_image(), (ImageView) holder.getView(R.id.iv_head));
                holder.setText(R.id.tv_name, ((CompanyTaskBean.ConductListBean) item).getName());
                // The unread marker appears for any is_read other than 1.
                if (bean.getIs_read() == 1) {
                    holder.setVisible(R.id.tv_is_read, false);
                } else {
                    holder.setVisible(R.id.tv_is_read, true);
                }
                // tv_classify and tv_status both reuse the task_count format string, with the
                // category name and the formatted role names as the argument.
                holder.setText(R.id.tv_classify, mContext.getString(R.string.task_count, bean.getCategory_name()));
                holder.setText(R.id.tv_status, mContext.getString(R.string.task_count, RefreshUtils.formatRoles(bean.getRoles_name())));
                ((TextView) holder.getView(R.id.tv_time)).setText(bean.getStatus_info());
                //点击事件接收
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only a tap on an unread row flips it to read, refreshes that row and
                        // posts event 97; taps on read rows skip this.
                        if (bean.getIs_read()==0){
                            bean.setIs_read(1);
                            notifyItemChanged(holder.getAdapterPosition());
                            EventBus.getDefault().post(new EventCenter(97));
                        }

                        // Event 64 with the task id is posted on every tap, whether the row was
                        // read or not.
                        EventBus.getDefault().post(new EventCenter(64,bean.getId()));
                        Intent intent;
                        // is_repair 1 opens TaskDetailsActivity, otherwise TaskDetailActivity; the
                        // id is passed as a string under "relation_data_id".
                        if (bean.getIs_repair()==1){//维修工单
                            intent = new Intent(mContext, TaskDetailsActivity.class);
                        }else {//普通工单
                            intent = new Intent(mContext, TaskDetailActivity.class);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("relation_data_id",""+bean.getId());//id
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
                //根据状态设置不同的颜色
                switch (bean.getStatus()) {
                    case 0://进行中
                        ((TextView) holder.getView(R.id.tv_time)).setTextColor(mContext.getResources().getColor(R.color.task_ing));
                        ((TextView) holder.getView(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.task_name_color));
                        ((TextView) holder.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.task_finish_all));
                        break;
                    case 1://待审批
                        ((TextView) holder.getView(R.id.tv_time)).setTextColor(mContext.getResources().getColor(R.color.task_approve));
                        ((TextView) holder.getView(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.task_name_color));
                        ((TextView) holder.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.task_finish_all));
                        break;
                    case 2://已终止
                        ((TextView) holder.getView(R.id.tv_time)).setTextColor(mContext.getResources().getColor(R.color.task_over));
                        ((TextView) holder.getView(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.task_name_color));
                        ((TextView) holder.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.task_finish_all));
                        break;
                    // Completed tasks also give the name the task_finish_all color used for the
                    // status text.
                    case 3://已完成
                        ((TextView) holder.getView(R.id.tv_time)).setTextColor(mContext.getResources().getColor(R.color.task_finish));
                        ((TextView) holder.getView(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.task_finish_all));
                        ((TextView) holder.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.task_finish_all));
                        break;
                }
                break;
        }
    }
}
