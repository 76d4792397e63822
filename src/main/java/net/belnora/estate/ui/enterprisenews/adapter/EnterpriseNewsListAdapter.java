/*
 * Binds each enterprise news item to an item_enterprise_news row: title, time, like and comment
 * counts, a head image loaded through ImageLoader, and an unread marker. Each visibility is set in
 * both branches because rows are reused, so a row would otherwise keep the state of its previous
 * item.
 */
package net.belnora.estate.ui.enterprisenews.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.EnterpriseNewListBean;

public class EnterpriseNewsListAdapter extends BaseQuickAdapter <EnterpriseNewListBean.ItemsBean,BaseViewHolder> {
    public EnterpriseNewsListAdapter(List<EnterpriseNewListBean.ItemsBean> data) {
        super(R.layout.item_enterprise_news, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EnterpriseNewListBean.ItemsBean item) {
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_time, item.getAdd_time());
        // A zero like count hides the like label entirely, while the comment label below is shown
        // even when its count is zero.
        if (item.getLike_count() == 0) {
            helper.setVisible(R.id.tv_like,false);
        } else {
            helper.setVisible(R.id.tv_like,true);
            helper.setText(R.id.tv_like, mContext.getResources().getString(R.string.like, item.getLike_count()));
        }
        helper.setText(R.id.tv_comment, mContext.getResources().getString(R.string.comment, item.getComment_count()));
        ImageLoader.getInstance().displayImage(mContext, item.getTitle_image(),(ImageView) helper.getView(R.id.iv_head));
        if (item.getIs_read() == 0) {
            helper.setVisible(R.id.item_point,true);
        }else {
            helper.setVisible(R.id.item_point,false);
        }

    }

}
