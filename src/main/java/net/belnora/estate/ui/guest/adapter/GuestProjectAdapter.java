/*
 * Lists GuestManagerCommunityBean.ItemsBean entries by name with the item_guest_project layout,
 * and checks the entries whose is_select() flag is set. The caller changes that flag in the bean
 * and rebinds to update the mark.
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
 * 描述：访客项目列表
 */
public class GuestProjectAdapter extends BaseQuickAdapter<GuestManagerCommunityBean.ItemsBean, BaseViewHolder> {

    public GuestProjectAdapter(List<GuestManagerCommunityBean.ItemsBean> data) {
        super(R.layout.item_guest_project, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuestManagerCommunityBean.ItemsBean item) {
        bindProject(helper, item);
    }

    /**
     * UI绑定
     */
    protected void bindProject(BaseViewHolder holder, GuestManagerCommunityBean.ItemsBean item) {
        ((TextView) holder.getView(R.id.tv_name)).setText(item.getName());
        // The check icon is shown or made INVISIBLE on every bind, so a reused row never keeps a
        // stale mark, and the name stays in place either way.
        if (item.is_select()) {
            holder.getView(R.id.iv_check).setVisibility(View.VISIBLE);
            ((ImageView) holder.getView(R.id.iv_check)).setImageResource(R.drawable.sort_check_mark);
        } else {
            holder.getView(R.id.iv_check).setVisibility(View.INVISIBLE);
        }
    }

}
