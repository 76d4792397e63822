/*
 * Fills each guest authorization row with the guard name, end time and lock name of a
 * DoorKeysBean.ItemsBean, and shows a checkbox only while the item is in check mode. convert casts
 * each raw list element to ItemsBean, so the list must hold only that type.
 */
package net.belnora.estate.ui.doorzhiguo.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.DoorKeysBean;
import net.belnora.estate.ui.filemanager.view.CheckBox;

public class GuestAuthorizedAdapter extends BaseQuickAdapter {

    public GuestAuthorizedAdapter(List listData) {
        super(R.layout.item_guest_authrized, listData);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        fillItem(helper, (DoorKeysBean.ItemsBean) item);
    }

    protected void fillItem(BaseViewHolder holder, DoorKeysBean.ItemsBean entity) {
        holder.setText(R.id.tv_name, entity.getGard_name());
        holder.setText(R.id.tv_time, entity.getEnd_time());
        holder.setText(R.id.tv_door_name, entity.getLock_name());
        // Both branches set the checkbox's state outright, so a recycled row never keeps the
        // checked state of the item it showed before. GONE also frees the checkbox's space when
        // check mode is off.
        if (entity.isShowCheck()) {
            holder.<CheckBox>getView(R.id.cb_select).setVisibility(View.VISIBLE);
            if (entity.is_check()) {
                holder.<CheckBox>getView(R.id.cb_select).setChecked(true, false);
            } else {
                holder.<CheckBox>getView(R.id.cb_select).setChecked(false, false);
            }
        } else {
            holder.<CheckBox>getView(R.id.cb_select).setVisibility(View.GONE);
        }
    }

}
