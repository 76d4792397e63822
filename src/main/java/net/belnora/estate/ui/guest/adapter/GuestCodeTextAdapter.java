/*
 * Renders on-screen keyboard keys from GuestMultiItem entries, using item_guest_code_text for text
 * keys and item_guest_image for image keys. Text keys are sized per device, with smaller keys when
 * DeviceUtils reports a navigation bar. The key labelled 删除 gets a smaller font than the other
 * keys. Image keys show the drawable id held in the item's bean.
 */
package net.belnora.estate.ui.guest.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.estate.R;
import net.belnora.estate.utils.DeviceUtils;

/**
 * 描述：键盘适配器
 */
public class GuestCodeTextAdapter extends BaseMultiItemQuickAdapter<GuestMultiItem, BaseViewHolder> {

    public GuestCodeTextAdapter(List<GuestMultiItem> data) {
        super(data);
        // Each entry's getItemType() picks one of these two layouts, and the same constants drive
        // the switch in bindItem.
        addItemType(GuestMultiItem.TYPE_TEXT, R.layout.item_guest_code_text);
        addItemType(GuestMultiItem.TYPE_IMAGE, R.layout.item_guest_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuestMultiItem item) {
        bindItem(helper, item);
    }

    /**
     * UI绑定
     */
    protected void bindItem(BaseViewHolder holder, GuestMultiItem item) {
        // getItemViewType() returns the type registered in the constructor for this entry, which
        // is the entry's getItemType() value.
        switch (holder.getItemViewType()) {
            case GuestMultiItem.TYPE_TEXT:
                // An empty label uses INVISIBLE rather than GONE, so the blank key keeps its space
                // in the layout.
                if (TextUtils.isEmpty(item.getBean().getText())) {
                    holder.getView(R.id.tv_name).setVisibility(View.INVISIBLE);
                } else {
                    holder.getView(R.id.tv_name).setVisibility(View.VISIBLE);
                }

                // A nonzero navigation bar height selects the compact sizing: 65dp keys, a 10dp
                // top margin and 36dp text (24dp for 删除). Otherwise keys are 70dp with an 18dp
                // margin and 40dp text (28dp for 删除).
                if (DeviceUtils.getNavigationBarHeight(mContext) > 0) {
                    (((TextView) holder.getView(R.id.tv_name)).getLayoutParams()).height = ScreenUtil.dp2px(mContext,65);
                    (((TextView) holder.getView(R.id.tv_name)).getLayoutParams()).width = ScreenUtil.dp2px(mContext,65);
                    // These new params replace the ones edited just above once setLayoutParams
                    // runs, so the final size and top margin come from this object.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.height = ScreenUtil.dp2px(mContext,65);
                    params.width = ScreenUtil.dp2px(mContext,65);
                    params.setMargins(0, ScreenUtil.dp2px(mContext,10), 0, 0);
                    ((TextView) holder.getView(R.id.tv_name)).setLayoutParams(params);

                    // The label is compared as an exact string. getText() must be non-null on this
                    // path because equals is called on it.
                    if (item.getBean().getText().equals("删除"))
                        ((TextView) holder.getView(R.id.tv_name)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                    else ((TextView) holder.getView(R.id.tv_name)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
                } else {
                    (((TextView) holder.getView(R.id.tv_name)).getLayoutParams()).height = ScreenUtil.dp2px(mContext,70);
                    (((TextView) holder.getView(R.id.tv_name)).getLayoutParams()).width = ScreenUtil.dp2px(mContext,70);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, ScreenUtil.dp2px(mContext,18), 0, 0);
                    params.height = ScreenUtil.dp2px(mContext,70);
                    params.width = ScreenUtil.dp2px(mContext,70);
                    ((TextView) holder.getView(R.id.tv_name)).setLayoutParams(params);

                    if (item.getBean().getText().equals("删除"))
                        ((TextView) holder.getView(R.id.tv_name)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                    else ((TextView) holder.getView(R.id.tv_name)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                }
                // The label is set on every bind, so each reused key shows its own text.
                holder.setText(R.id.tv_name, item.getBean().getText());
                break;
            case GuestMultiItem.TYPE_IMAGE:
                ((ImageView) holder.getView(R.id.iv_content)).setImageResource(item.getBean().getSource_id());
                break;
        }
    }

}
