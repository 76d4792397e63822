/*
 * Binds a grid of work menu entries: each row loads the entry's image and shows its name and a
 * badge with its count. The badge is hidden at zero. Up to 99 it shows the number in a 15 dp wide
 * view, and above that it shows "99+" in a 23 dp wide view.
 */
package net.belnora.estate.ui.main.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.estate.R;
import net.belnora.estate.bean.HomeWorkBean;

public class WorkHomeAdapter extends BaseQuickAdapter<HomeWorkBean.MenusBean, BaseViewHolder> {

    public WorkHomeAdapter(List<HomeWorkBean.MenusBean> data) {

        super(R.layout.item_work_home, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeWorkBean.MenusBean data) {
        bindMenu(holder, data);
    }

    protected void bindMenu(BaseViewHolder holder, HomeWorkBean.MenusBean data) {
        ImageLoader.getInstance().displayImage(mContext, data.getImage_url(), (ImageView) holder.getView(R.id.iv_work_img));

        holder.setText(R.id.tv_title_name, data.getName());

        // The badge width is reset in both branches because views are recycled. Without this, a
        // row that last showed "99+" would keep the wider 23 dp layout for a small number.
        if (data.getCount() == 0) {
            holder.setVisible(R.id.tv_work_item_num, false);
        } else {
            // Example: count 150 shows "99+" and count 42 shows "42". A negative count also takes
            // the else branch and prints the number.
            if (data.getCount() > 99) {
                ViewGroup.LayoutParams layoutParams = holder.getView(R.id.tv_work_item_num).getLayoutParams();
                layoutParams.width = ScreenUtil.dp2px(mContext, 23);
                holder.getView(R.id.tv_work_item_num).setLayoutParams(layoutParams);
                holder.setText(R.id.tv_work_item_num, 99 + "+");

            } else {
                ViewGroup.LayoutParams layoutParams = holder.getView(R.id.tv_work_item_num).getLayoutParams();
                layoutParams.width = ScreenUtil.dp2px(mContext, 15);
                holder.getView(R.id.tv_work_item_num).setLayoutParams(layoutParams);
                holder.setText(R.id.tv_work_item_num, data.getCount() + "");
            }

            // The badge is shown again explicitly because a recycled view may have been hidden by
            // an earlier zero-count row.
            holder.setVisible(R.id.tv_work_item_num, true);
        }
    }
}
