/*
 * Binds each PopWindowBean to a list row that shows its name; a checked item gets a blue tick and
 * blue text, and an unchecked one gets the normal text color.
 */
package net.belnora.estate.ui.talk.taskpop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.PopWindowBean;

public class TaskPopupWindowAdapter extends BaseQuickAdapter<PopWindowBean, BaseViewHolder> {
    
    public TaskPopupWindowAdapter(List<PopWindowBean> data) {
        super(R.layout.ui_popwindow_item_task, data);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, PopWindowBean item) {
        ((TextView) helper.getView(R.id.tv_name)).setText(item.getName());
        // Both branches set the text color and the icon visibility, so a recycled row never keeps
        // the look of the item it showed before.
        if (item.ischeck()) {
            helper.getView(R.id.iv_icon).setVisibility(View.VISIBLE);
            ((TextView) helper.getView((R.id.tv_name))).setTextColor(mContext.getResources().getColor(R.color.text_blue));
            ((ImageView) helper.getView((R.id.iv_icon))).setImageResource(R.drawable.ic_album_tick_blue);
        } else {
            ((TextView) helper.getView((R.id.tv_name))).setTextColor(mContext.getResources().getColor(R.color.task_name_color));
            // INVISIBLE keeps the icon's space, so names stay lined up whether or not a row is
            // checked.
            helper.getView(R.id.iv_icon).setVisibility(View.INVISIBLE);
        }
    }
}
