/*
 * Pairs a GuestTextBean with a view type so the keyboard adapters can choose a text or an image
 * layout for each key.
 */
package net.belnora.estate.ui.guest.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import net.belnora.estate.bean.GuestTextBean;

/**
 * 描述：键盘适配器实体
 */
public class GuestMultiItem implements MultiItemEntity {

    /**
     * These constants are the keys passed to addItemType in GuestCodeTextAdapter and
     * GuestTextAdapter, and the cases in their bindItem switches.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;

    /**
     * itemType is fixed at construction and has no setter, so changing a key's type means building
     * a new item.
     */
    private int itemType;
    private GuestTextBean bean;

    public GuestMultiItem(int itemType, GuestTextBean bean) {
        this.itemType = itemType;
        this.bean = bean;
    }

    public GuestTextBean getBean() {
        return bean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

}
