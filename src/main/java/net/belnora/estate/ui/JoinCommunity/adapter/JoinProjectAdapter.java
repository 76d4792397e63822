/*
 * Lists joinable projects, with a check mark on selected items and an unread badge whose width and
 * text depend on the count. bindItem reads is_select and unread_count from each item, so a change
 * to either shows on the row's next bind.
 */
package net.belnora.estate.ui.JoinCommunity.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.estate.R;
import net.belnora.estate.bean.JoinCommunityProjectBean;

public class JoinProjectAdapter extends BaseQuickAdapter<JoinCommunityProjectBean.ItemsBean,BaseViewHolder> {
    public JoinProjectAdapter(@Nullable List<JoinCommunityProjectBean.ItemsBean> data) {
        super(R.layout.item_join_project,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JoinCommunityProjectBean.ItemsBean item) {
        bindItem(helper,item);
    }
    protected void bindItem(BaseViewHolder holder, JoinCommunityProjectBean.ItemsBean item){
        ((TextView) holder.getView(R.id.tv_name)).setText(item.getName());
        if(item.is_select()){
            holder.getView(R.id.iv_check).setVisibility(View.VISIBLE);
            ((ImageView) holder.getView(R.id.iv_check)).setImageResource(R.drawable.sort_check_mark);
        }else{
            // INVISIBLE keeps the check mark's space, so the row layout does not shift between
            // selected and unselected items.
            holder.getView(R.id.iv_check).setVisibility(View.INVISIBLE);
        }

        // A count of 0 hides the badge; every other branch sets its width and text and then shows
        // it.
        if (item.getUnread_count() == 0) {
            holder.setVisible(R.id.tv_conversation_last_unread_count, false);
        } else {
            // Counts of 10 or below, negatives included, get 15dp; 11 to 99 get 20dp; 100 and
            // above get 23dp with the text capped at "99+". For example, 10 is not above 10, so it
            // gets 15dp. Width is reset on each bind because holders are reused.
            if (item.getUnread_count() > 10 && item.getUnread_count() < 100) {
                ViewGroup.LayoutParams layoutParams = holder.getView(R.id.tv_conversation_last_unread_count).getLayoutParams();
                layoutParams.width = ScreenUtil.dp2px(mContext, 20);
                holder.getView(R.id.tv_conversation_last_unread_count).setLayoutParams(layoutParams);
                holder.setText(R.id.tv_conversation_last_unread_count, item.getUnread_count() + "");
            } else if (item.getUnread_count() >= 100) {
                ViewGroup.LayoutParams layoutParams = holder.getView(R.id.tv_conversation_last_unread_count).getLayoutParams();
                layoutParams.width = ScreenUtil.dp2px(mContext, 23);
                holder.getView(R.id.tv_conversation_last_unread_count).setLayoutParams(layoutParams);
                holder.setText(R.id.tv_conversation_last_unread_count, "99+");
            } else {
                ViewGroup.LayoutParams layoutParams = holder.getView(R.id.tv_conversation_last_unread_count).getLayoutParams();
                layoutParams.width = ScreenUtil.dp2px(mContext, 15);
                holder.getView(R.id.tv_conversation_last_unread_count).setLayoutParams(layoutParams);
                holder.setText(R.id.tv_conversation_last_unread_count, item.getUnread_count() + "");
            }
            holder.setVisible(R.id.tv_conversation_last_unread_count, true);
        }
    }
}
