/*
 * Binds each approval record to a row showing avatar, name, time, an unread dot and a colored
 * status text, then fills an inner list with that record's content lines through
 * ApprovalCommonContentAdapter. The inner list's layout manager and adapter are rebuilt on every
 * bind, so a recycled row does not keep another record's nested adapter.
 */
package net.belnora.estate.ui.approval.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.ApprovalListBean;

public class ApprovalCommonListAdapter extends BaseQuickAdapter<ApprovalListBean.ItemsBean, BaseViewHolder> {


    public ApprovalCommonListAdapter(List<ApprovalListBean.ItemsBean> data) {
        super(R.layout.item_approval_common, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ApprovalListBean.ItemsBean item) {
        bindApprovalItem(helper,item);
    }

    /**
     * 绑定审批item
     *
     * @param helper
     * @param item
     */
    protected void bindApprovalItem(BaseViewHolder helper, ApprovalListBean.ItemsBean item) {
        Glide.with(mContext).load(item.getAvatar_image()).into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_time, item.getTime());
        // An is_read of 1 hides the dot; any other value, including 0, shows it.
        if (item.getIs_read() == 1) {
            helper.setVisible(R.id.item_point, false);
        } else {
            helper.setVisible(R.id.item_point, true);
        }
        // Status values 0 to 3 each pick a color; any other value sets no color here, so the view
        // keeps whatever color it last had.
        switch (item.getStatus()) {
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
        helper.setText(R.id.tv_status_info, item.getStatus_info());
        // Vertical scrolling is turned off and nested scrolling is disabled so the inner list lays
        // out at its full height and scroll gestures go to the outer list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        ((RecyclerView) helper.getView(R.id.rlv_content)).setNestedScrollingEnabled(false);
        ((RecyclerView) helper.getView(R.id.rlv_content)).setLayoutManager(layoutManager);

        // A new content adapter is created on each bind from this record's own content list.
        ApprovalCommonContentAdapter contentAdapter = new ApprovalCommonContentAdapter(item.getApproval_content());
        ((RecyclerView) helper.getView(R.id.rlv_content)).setAdapter(contentAdapter);
    }
}
