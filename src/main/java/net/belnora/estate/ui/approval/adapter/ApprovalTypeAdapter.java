/*
 * Shows selectable approval types as labels styled from each item's select flag: green background
 * and text when selected, grey otherwise. The grey branch uses the same drawable and color as
 * ApprovalStatusAdapter.
 */
package net.belnora.estate.ui.approval.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.ApprovalSelectBean;

public class ApprovalTypeAdapter extends BaseQuickAdapter<ApprovalSelectBean.ItemsBean,BaseViewHolder> {

    public ApprovalTypeAdapter(List<ApprovalSelectBean.ItemsBean> data) {
        super(R.layout.item_approval_type,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprovalSelectBean.ItemsBean item) {
        bindType(helper,item);
    }
    protected void bindType(BaseViewHolder helper,ApprovalSelectBean.ItemsBean item){
        helper.setText(R.id.tv_name,item.getName());
        // Both branches reset the background and the text color, so the style always follows the
        // current bean even when the row is reused.
        if (item.isSelect()){
            helper.setBackgroundRes(R.id.tv_name,R.drawable.shape_status_type_green);
            ((TextView)helper.getView(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.text_normal_green));
        }else {
            helper.setBackgroundRes(R.id.tv_name,R.drawable.shape_status_type_grey);
            ((TextView)helper.getView(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.text_normal_grey));
        }

    }
}
