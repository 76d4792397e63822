/*
 * Fills each label-statistics row from a single layout, item_repair_statis, with a color swatch
 * and a label text. convert simply forwards each item to bindStatisItem.
 */
package net.belnora.estate.ui.statistics.adpater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.RepairStatisBean;

//维修处理统计
public class RepairStatisticsAdapter extends BaseQuickAdapter<RepairStatisBean.ItemBean, BaseViewHolder> {
    public RepairStatisticsAdapter(List<RepairStatisBean.ItemBean> data) {
        super(R.layout.item_repair_statis, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairStatisBean.ItemBean item) {
        bindStatisItem(helper, item);
    }

    protected void bindStatisItem(BaseViewHolder helper, RepairStatisBean.ItemBean item) {
        // getColor is used directly as a color int, not a resource id, so it must already hold the
        // ARGB value.
        helper.getView(R.id.tv_color).setBackgroundColor(item.getColor());
        helper.setText(R.id.tv_name,item.getLabel());
    }
}
