/*
 * Builds a sectioned list of approvals in which header entries carry a label and content entries
 * wrap a CurrentMonthDataBean. The base class routes each ApprovalMonthSection by its header flag
 * to convertHead or convert. Content rows repeat the binding of ApprovalCommonListAdapter: avatar,
 * name, time, unread dot, colored status and a nested, non-scrolling list of content lines.
 */
package net.belnora.estate.ui.approval.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.ApprovalMonthListBean;

public class ApprovalMonthListSectionAdapter extends BaseSectionQuickAdapter<ApprovalMonthSection, BaseViewHolder> {


    public ApprovalMonthListSectionAdapter(List<ApprovalMonthSection> data) {
        // The first layout serves content rows and the second serves header rows.
        super(R.layout.item_approval_month_list_section, R.layout.item_approval_month_list_head, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprovalMonthSection item) {
        bindContent(helper, item);
    }


    @Override
    protected void convertHead(BaseViewHolder helper, ApprovalMonthSection item) {
        bindHeader(helper, item);
    }

    /**
     * 绑定头布局
     *
     * @param helper
     * @param item
     */
    protected void bindHeader(BaseViewHolder helper, ApprovalMonthSection item) {
        // Header rows use only the header string; their t is not read.
        helper.setText(R.id.tv_tip, item.header);
    }

    protected void bindContent(BaseViewHolder helper, ApprovalMonthSection item) {
        // Content rows carry their data in t, which the data constructor of ApprovalMonthSection
        // fills.
        ApprovalMonthListBean.CurrentMonthDataBean data=item.t;
        Glide.with(mContext).load(data.getAvatar_image()).into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, data.getName());
        helper.setText(R.id.tv_time, data.getTime());
        // Only an is_read of 1 hides the unread dot.
        if (data.getIs_read() == 1) {
            helper.setVisible(R.id.item_point, false);
        } else {
            helper.setVisible(R.id.item_point, true);
        }
        // Status values outside 0 to 3 set no color, leaving the text with whatever color the view
        // already had.
        switch (data.getStatus()) {
            case 0:
                ((TextView) helper.getView(R.id.tv_status_info)).setTextColor(mContext.getResources().getColor(R.color.approval_ing));
                break;
            case 1:
                ((TextView) helper.getView(R.id.tv_status_info)).setTextColor(mContext.getResources().getColor(R.color.approval_finish));
                break;
            case 2:
                ((TextView) helper.getView(R.id.tv_status_info)).setTextColor(mContext.getResources().getColor(R.color.approval_refuse));
                break;
            case 3:
                ((TextView) helper.getView(R.id.tv_status_info)).setTextColor(mContext.getResources().getColor(R.color.approval_repeal));
                break;
        }
        helper.setText(R.id.tv_status_info, data.getStatus_info());

        // Disabling vertical scrolling on the inner layout manager lets the nested list take its
        // full height inside the row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        ((RecyclerView) helper.getView(R.id.rlv_content)).setNestedScrollingEnabled(false);
        ((RecyclerView) helper.getView(R.id.rlv_content)).setLayoutManager(layoutManager);

        // Each bind attaches a new content adapter built from this record's content list.
        ApprovalCommonContentAdapter contentAdapter = new ApprovalCommonContentAdapter(data.getApproval_content());
        ((RecyclerView) helper.getView(R.id.rlv_content)).setAdapter(contentAdapter);
    }


}
