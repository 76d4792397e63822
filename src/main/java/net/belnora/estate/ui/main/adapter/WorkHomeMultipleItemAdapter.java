/*
 * Binds a work menu grid that mixes menu entries with a footer row, using the row type carried by
 * each WorkHomeMultiItem. The constructor maps TYPE_MENU to item_work_home and TYPE_FOOTER to
 * footer_home_work_view. Convert then sends every row to bindMultipleItem, which fills in menu
 * rows and leaves the footer as its layout inflated it.
 */
package net.belnora.estate.ui.main.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.estate.R;

public class WorkHomeMultipleItemAdapter extends BaseMultiItemQuickAdapter<WorkHomeMultiItem, BaseViewHolder> {
    public WorkHomeMultipleItemAdapter(List<WorkHomeMultiItem> data) {
        super(data);
        // Both type-to-layout mappings are registered in the constructor, so they exist before any
        // row is created and bound.
        addItemType(WorkHomeMultiItem.TYPE_MENU, R.layout.item_work_home);
        addItemType(WorkHomeMultiItem.TYPE_FOOTER, R.layout.footer_home_work_view);
    }

    @Override
    protected void convert(BaseViewHolder holder, WorkHomeMultiItem data) {
        bindMultipleItem(holder, data);
    }

    protected void bindMultipleItem(BaseViewHolder holder, WorkHomeMultiItem data) {
        // The switch reads the holder's view type, which comes from the item's getItemType, so a
        // footer row never reaches getMenu.
        switch (holder.getItemViewType()) {
            case WorkHomeMultiItem.TYPE_FOOTER:

                break;
            case WorkHomeMultiItem.TYPE_MENU:
                ImageLoader.getInstance().displayImage(mContext, data.getMenu().getImage_url(), (ImageView) holder.getView(R.id.iv_work_img));

                holder.setText(R.id.tv_title_name, data.getMenu().getName());

                // Badge ranges: 0 hides the badge and breaks out before the final setVisible. 11
                // to 99 use a 20 dp width. 100 and up show "99+" at 23 dp. Anything else, 1 to 10
                // or negative, uses 15 dp. Example: count 10 shows "10" at 15 dp, while count 11
                // shows "11" at 20 dp.
                if (data.getMenu().getCount() == 0) {
                    holder.setVisible(R.id.tv_work_item_num, false);
                    break;
                } else if (data.getMenu().getCount() > 10 && data.getMenu().getCount() < 100) {
                    // The width is set on every bind because a recycled badge keeps whatever width
                    // its last row gave it.
                    ViewGroup.LayoutParams layoutParams = holder.getView(R.id.tv_work_item_num).getLayoutParams();
                    layoutParams.width = ScreenUtil.dp2px(mContext, 20);
                    holder.getView(R.id.tv_work_item_num).setLayoutParams(layoutParams);
                    holder.setText(R.id.tv_work_item_num, data.getMenu().getCount() + "");
                } else if (data.getMenu().getCount() >= 100) {
                    ViewGroup.LayoutParams layoutParams = holder.getView(R.id.tv_work_item_num).getLayoutParams();
                    layoutParams.width = ScreenUtil.dp2px(mContext, 23);
                    holder.getView(R.id.tv_work_item_num).setLayoutParams(layoutParams);
                    holder.setText(R.id.tv_work_item_num, 99 + "+");

                } else {
                    ViewGroup.LayoutParams layoutParams = holder.getView(R.id.tv_work_item_num).getLayoutParams();
                    layoutParams.width = ScreenUtil.dp2px(mContext, 15);
                    holder.getView(R.id.tv_work_item_num).setLayoutParams(layoutParams);
                    holder.setText(R.id.tv_work_item_num, data.getMenu().getCount() + "");
                }

                // Re-shows a badge that a recycled zero-count row may have hidden.
                holder.setVisible(R.id.tv_work_item_num, true);
                break;
        }
    }
}
