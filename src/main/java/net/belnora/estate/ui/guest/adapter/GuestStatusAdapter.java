/*
 * Lists status options by name, each with a CheckBox that mirrors the bean's isCheck() flag.
 */
package net.belnora.estate.ui.guest.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.GuestStatusBean;
import net.belnora.estate.ui.filemanager.view.CheckBox;

/**
 * 描述：访客状态列表
 */
public class GuestStatusAdapter extends BaseQuickAdapter<GuestStatusBean, BaseViewHolder> {

    public GuestStatusAdapter(List<GuestStatusBean> data) {
        super(R.layout.item_guest_status, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuestStatusBean item) {
        bindStatus(helper, item);
    }

    /**
     * UI绑定
     */
    protected void bindStatus(BaseViewHolder holder, GuestStatusBean item) {
        holder.setText(R.id.tv_content, item.getName());
        // Both branches call setChecked explicitly, so a reused row never keeps the previous row's
        // state. The two branches together act like setChecked(item.isCheck(), true).
        if (item.isCheck()) {
            ((CheckBox) holder.getView(R.id.cb_file)).setChecked(true, true);
        } else {
            ((CheckBox) holder.getView(R.id.cb_file)).setChecked(false, true);
        }
    }

}
