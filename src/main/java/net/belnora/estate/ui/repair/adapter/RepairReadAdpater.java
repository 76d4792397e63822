/*
 * Shows RepairReadBean.IsReadBean entries in ui_repair_read_item rows, each with the entry's
 * avatar drawn as a circle by ImageLoader and its name.
 */
package net.belnora.estate.ui.repair.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.RepairReadBean;

public class RepairReadAdpater extends BaseQuickAdapter<RepairReadBean.IsReadBean, BaseViewHolder> {

    public RepairReadAdpater(List<RepairReadBean.IsReadBean> isReadBeans) {
        super(R.layout.ui_repair_read_item, isReadBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairReadBean.IsReadBean item) {
        // Binding sits in a protected method, so a subclass can change row content without
        // touching convert.
        bindReadItem(helper, item);
    }

    protected void bindReadItem(BaseViewHolder holder, RepairReadBean.IsReadBean isReadBean) {
        ImageLoader.getInstance().displayCircleImageView(mContext, isReadBean.getAvatar_img(), ((ImageView) holder.getView(R.id.iv_head)));
        holder.setText(R.id.tv_name, isReadBean.getName());
    }
}
