/*
 * Shows a list of licence plate strings, one row per entry: the plate text plus the iv_modif_car
 * and iv_del_car buttons, whose taps go to the adapter's child-click listener.
 */
package net.belnora.estate.ui.guest.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;

/**
 * 描述：访客车辆
 */
public class GuestCarAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public GuestCarAdapter(List<String> data) {
        super(R.layout.item_guest_car, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindCar(helper, item);
    }

    /**
     * UI绑定
     */
    protected void bindCar(BaseViewHolder holder, String item) {
        // The click ids are registered again on every bind, so a recycled row still reports taps
        // on both buttons. The listener tells the buttons apart by view id.
        holder.setText(R.id.tv_content, item);
        // 绑定按钮点击事件
        holder.addOnClickListener(R.id.iv_modif_car)
                .addOnClickListener(R.id.iv_del_car);
    }

}
