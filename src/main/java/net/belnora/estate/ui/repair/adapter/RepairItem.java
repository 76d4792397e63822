package net.belnora.estate.ui.repair.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import net.belnora.estate.bean.RepairListBean;

/**
 * 报修列表Adapter的item项
 * <p>
 * The row type is the record's image count (the callers pass getContent().getImages().size()),
 * which the multi-item adapters map to their layouts.
 */
public class RepairItem implements MultiItemEntity {

    private int itemType;

    private RepairListBean.ItemsBean itemsBean;

    public RepairItem(int itemType, RepairListBean.ItemsBean itemsBean) {
        this.itemType = itemType;
        this.itemsBean = itemsBean;
    }

    /**
     * The adapters read the record as getItemsBean(), the list screen as getData() and the score
     * fragments as getItem(): all three return the same record.
     */
    public RepairListBean.ItemsBean getItemsBean() {
        return itemsBean;
    }

    public RepairListBean.ItemsBean getData() {
        return itemsBean;
    }

    public RepairListBean.ItemsBean getItem() {
        return itemsBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
