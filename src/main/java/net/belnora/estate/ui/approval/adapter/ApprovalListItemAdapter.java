/*
 * Renders one tile per approval type with a name and an icon; tapping a tile opens
 * ApprovalWebViewActivity with the type's id and name passed as string extras.
 */
package net.belnora.estate.ui.approval.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.ApprovalHomeBean;
import net.belnora.estate.ui.approval.activity.ApprovalWebViewActivity;

public class ApprovalListItemAdapter extends BaseQuickAdapter<ApprovalHomeBean.ApprovalCategoryBean.ItemsBean, BaseViewHolder> {

    public ApprovalListItemAdapter(List<ApprovalHomeBean.ApprovalCategoryBean.ItemsBean> data) {
        super(R.layout.item_approval_list_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprovalHomeBean.ApprovalCategoryBean.ItemsBean item) {
        bindListItem(helper,item);
    }

    /**
     * 绑定列表item
     *
     * @param helper
     * @param item
     */
    protected void bindListItem(BaseViewHolder helper, ApprovalHomeBean.ApprovalCategoryBean.ItemsBean item) {
        helper.setText(R.id.tv_content, item.getName());
        Glide.with(mContext).load(item.getIcon()).into((ImageView)helper.getView(R.id.iv_content_img));
        // The listener is set on the whole item view on every bind and replaces the previous one,
        // so a recycled tile opens the item that was bound last.
        helper.getConvertView().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ApprovalWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        // The id is turned into a string by concatenation, so the receiving screen
                        // must read it with getString.
                        bundle.putString("id", item.getId() + "");
                        bundle.putString("title_name", item.getName());
                        // "0" is passed under the key isReCommit as a string, not as a boolean.
                        bundle.putString("isReCommit", "0");
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
        );
    }
}
