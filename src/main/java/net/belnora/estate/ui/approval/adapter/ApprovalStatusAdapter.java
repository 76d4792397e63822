/*
 * Shows selectable status options as labels. Each option's own select flag chooses between a blue
 * highlighted style and a grey one, so changing the selection means updating the beans and
 * refreshing the adapter.
 */
package net.belnora.estate.ui.approval.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.ApprovalSelectBean;

public class ApprovalStatusAdapter extends BaseQuickAdapter<ApprovalSelectBean.ItemsBean, BaseViewHolder> {

    public ApprovalStatusAdapter(List<ApprovalSelectBean.ItemsBean> data) {
        super(R.layout.item_approval_status_type,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprovalSelectBean.ItemsBean item) {
        bindStatus(helper,item);
    }

    protected void bindStatus(BaseViewHolder helper,ApprovalSelectBean.ItemsBean item){
        helper.setText(R.id.tv_name,item.getName());
        // Background and text color are both set in each branch, so a recycled view never keeps
        // the other state's look.
        if (item.isSelect()){
            helper.setBackgroundRes(R.id.tv_name,R.drawable.shape_status_type_blue);
            ((TextView)helper.getView(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.title_right));
        }else {
            helper.setBackgroundRes(R.id.tv_name,R.drawable.shape_status_type_grey);
            ((TextView)helper.getView(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.text_normal_grey));
        }

    }
}
