/*
 * Lists pass doors by name and puts a check mark on those whose bean reports is_select(). It
 * reuses the item_guest_project row layout. Selection lives in the beans, so the caller sets the
 * flag and rebinds to move the mark.
 */
package net.belnora.estate.ui.guest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.GuestManagerCommunityBean;

/**
 * 描述：放行门列表
 */
public class GuestPassDoorAdapter extends BaseQuickAdapter<GuestManagerCommunityBean.ItemsBean.PassDoorsBean, BaseViewHolder> {

    public GuestPassDoorAdapter(List<GuestManagerCommunityBean.ItemsBean.PassDoorsBean> data) {
        super(R.layout.item_guest_project, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuestManagerCommunityBean.ItemsBean.PassDoorsBean item) {
        bindPassDoor(helper, item);
    }

    /**
     * UI绑定
     */
    protected void bindPassDoor(BaseViewHolder holder, GuestManagerCommunityBean.ItemsBean.PassDoorsBean item) {
        ((TextView) holder.getView(R.id.tv_name)).setText(item.getName());
        // The unselected branch uses INVISIBLE so the name keeps its position. Visibility is set
        // in both branches because holders are reused across rows.
        if (item.is_select()) {
            holder.getView(R.id.iv_check).setVisibility(View.VISIBLE);
            ((ImageView) holder.getView(R.id.iv_check)).setImageResource(R.drawable.sort_check_mark);
        } else {
            holder.getView(R.id.iv_check).setVisibility(View.INVISIBLE);
        }
    }

}
