/*
 * Binds each item of the project list into the item_guest_project row: the name fills the text
 * view, and the check mark shows only for items flagged as selected. The library calls convert for
 * each row, which forwards to bindItem. Because bindItem is protected, a subclass can replace the
 * binding without touching convert.
 */
package net.belnora.estate.ui.memberfamily.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.FamilyMemberCommunityListBean;

/**
 * 功能：选择项目adapter
 */
public class FamilyMemberProjectAdapter extends BaseQuickAdapter<FamilyMemberCommunityListBean.ItemsBean, BaseViewHolder> {

    public FamilyMemberProjectAdapter(List<FamilyMemberCommunityListBean.ItemsBean> items) {
        super(R.layout.item_guest_project, items);
    }

    @Override
    protected void convert(BaseViewHolder holder, FamilyMemberCommunityListBean.ItemsBean item) {
        bindItem(holder, item);
    }

    protected void bindItem(BaseViewHolder holder, FamilyMemberCommunityListBean.ItemsBean data) {
        TextView textView = holder.getView(R.id.tv_name);
        textView.setText(data.getName());
        // Both branches set the icon's visibility, so a recycled row never keeps the check mark
        // from a selected item it showed before.
        if (data.is_select()) {
            holder.getView(R.id.iv_check).setVisibility(View.VISIBLE);
            ((ImageView) holder.getView(R.id.iv_check)).setImageResource(R.drawable.sort_check_mark);
        } else {
            // INVISIBLE keeps the icon's space in the layout, so the row keeps its width when
            // selection changes.
            holder.getView(R.id.iv_check).setVisibility(View.INVISIBLE);
        }
    }

}
