/*
 * Pairs one SeeRepairBean with a row type, TYPE_INFO or TYPE_DETAIL, so a multi-type adapter can
 * render the same bean as several rows.
 */
package net.belnora.estate.ui.repair.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import net.belnora.estate.bean.SeeRepairBean;

/**
 * <pre>
 *     @file       : SeeRepairItem
 *     @describe   : 看房报修Adapter的item项
 * </pre>
 */

public class SeeRepairItem implements MultiItemEntity {

    /**
     * 基础信息
     */
    public static final int TYPE_INFO = 1;
    /**
     * 维修内容
     */
    public static final int TYPE_DETAIL = 2;

    /**
     * Set only in the constructor and not checked against the two constants.
     */
    private int itemType;

    private SeeRepairBean bean;

    public SeeRepairItem(int itemType, SeeRepairBean bean) {
        this.itemType = itemType;
        this.bean = bean;
    }

    public SeeRepairBean getBean() {
        return bean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
