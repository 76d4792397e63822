/*
 * Keyboard adapter over the same GuestMultiItem entries as GuestCodeTextAdapter. Its text keys use
 * item_guest_text with fixed font sizes and no device-dependent sizing. Its image keys share the
 * item_guest_image layout.
 */
package net.belnora.estate.ui.guest.adapter;

import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;

/**
 * 描述：键盘适配器
 */
public class GuestTextAdapter extends BaseMultiItemQuickAdapter<GuestMultiItem, BaseViewHolder> {

    public GuestTextAdapter(List<GuestMultiItem> data) {
        super(data);
        addItemType(GuestMultiItem.TYPE_TEXT, R.layout.item_guest_text);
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
        switch (holder.getItemViewType()) {
            case GuestMultiItem.TYPE_TEXT:
                // The 删除 key gets 22dp text and every other label gets 32dp. The size is set on
                // each bind because holders are reused, and getText() must be non-null.
                if (item.getBean().getText().equals("删除"))
                    ((TextView) holder.getView(R.id.tv_name)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                else ((TextView) holder.getView(R.id.tv_name)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                holder.setText(R.id.tv_name, item.getBean().getText());
                break;
            case GuestMultiItem.TYPE_IMAGE:
                ((ImageView) holder.getView(R.id.iv_content)).setImageResource(item.getBean().getSource_id());
                break;
        }
    }

}
