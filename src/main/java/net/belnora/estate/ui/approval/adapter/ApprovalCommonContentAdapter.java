/*
 * Renders one line of text per content entry of an approval, joining its name and value with a
 * colon; both list adapters in this package nest it inside each approval row.
 */
package net.belnora.estate.ui.approval.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.ApprovalListBean;

public class ApprovalCommonContentAdapter extends BaseQuickAdapter<ApprovalListBean.ItemsBean.ApprovalContentBean, BaseViewHolder> {

    public ApprovalCommonContentAdapter(List<ApprovalListBean.ItemsBean.ApprovalContentBean> data) {
        super(R.layout.item_approval_common_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprovalListBean.ItemsBean.ApprovalContentBean item) {
        showContent(helper,item);
    }

    /**
     * 展示内容
     * @param helper
     * @param item
     */
    protected void showContent(BaseViewHolder helper, ApprovalListBean.ItemsBean.ApprovalContentBean item) {
        // A null name or value is concatenated as the text "null", so name "Days" with val "3"
        // gives "Days:3".
        helper.setText(R.id.tv_value,item.getName()+":"+item.getVal());
    }
}
