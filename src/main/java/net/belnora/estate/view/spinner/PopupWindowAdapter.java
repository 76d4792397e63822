package net.belnora.estate.view.spinner;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;

/**
 * Rows of a drop-down filter: the entry's icon (when it has one), its name and, when above zero,
 * its unread count.
 */
public class PopupWindowAdapter extends BaseQuickAdapter<PopupInfo.ItemsBean, BaseViewHolder> {

    public PopupWindowAdapter(List<PopupInfo.ItemsBean> data) {
        super(R.layout.item_popup_window, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PopupInfo.ItemsBean item) {
        helper.setText(R.id.tv_name, item.getName());
        ImageView icon = helper.getView(R.id.iv_icon);
        if (item.getIconId() != 0) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(item.getIconId());
        } else {
            icon.setVisibility(View.GONE);
        }
        if (item.getUnread_count() > 0) {
            helper.setVisible(R.id.tv_count, true);
            helper.setText(R.id.tv_count, item.getUnread_count() > 99 ? "99+" : String.valueOf(item.getUnread_count()));
        } else {
            helper.setVisible(R.id.tv_count, false);
        }
    }
}
