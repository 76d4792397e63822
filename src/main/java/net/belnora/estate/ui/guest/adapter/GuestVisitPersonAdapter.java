/*
 * Lists people who can be visited, showing each one's name, role and avatar, and marks the
 * selected ones. Selection comes from each bean's is_select() flag. A selected row turns both
 * texts blue and shows a check mark, while an unselected row restores the default colours and
 * hides the mark. ImageLoader requests the avatar on every bind.
 */
package net.belnora.estate.ui.guest.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.GuestManagerCommunityBean;

/**
 * 描述：拜访人列表
 */
public class GuestVisitPersonAdapter extends BaseQuickAdapter<GuestManagerCommunityBean.ItemsBean.PassUsersBean, BaseViewHolder> {

    public GuestVisitPersonAdapter(List<GuestManagerCommunityBean.ItemsBean.PassUsersBean> data) {
        super(R.layout.item_guest_visit_person, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuestManagerCommunityBean.ItemsBean.PassUsersBean item) {
        bindVisitPerson(helper, item);
    }

    /**
     * UI绑定
     */
    protected void bindVisitPerson(BaseViewHolder holder, GuestManagerCommunityBean.ItemsBean.PassUsersBean item) {
        ((TextView) holder.getView(R.id.tv_visit_name)).setText(item.getName());
        ((TextView) holder.getView(R.id.tv_visit_role_name)).setText(item.getRole_name());
        // The avatar loads before the selection check, so it shows the same whether or not the row
        // is selected.
        ImageLoader.getInstance().displayImage(mContext, item.getAvatar_image(), (ImageView) holder.getView(R.id.iv_visit_img));
        // Colours and the check mark are reset in the else branch too, because a reused holder may
        // still carry the blue styling of a previously selected row. The role text uses the fixed
        // grey #848484 rather than a colour resource.
        if (item.is_select()) {
            ((TextView) holder.getView(R.id.tv_visit_name)).setTextColor(mContext.getResources().getColor(R.color.text_blue));
            ((TextView) holder.getView(R.id.tv_visit_role_name)).setTextColor(mContext.getResources().getColor(R.color.text_blue));
            holder.getView(R.id.iv_check).setVisibility(View.VISIBLE);
            ((ImageView) holder.getView(R.id.iv_check)).setImageResource(R.drawable.sort_check_mark);
        } else {
            ((TextView) holder.getView(R.id.tv_visit_name)).setTextColor(mContext.getResources().getColor(R.color.text_name));
            ((TextView) holder.getView(R.id.tv_visit_role_name)).setTextColor(Color.parseColor("#848484"));
            holder.getView(R.id.iv_check).setVisibility(View.INVISIBLE);
        }
    }

}
