/*
 * Wraps a work menu entry with a row type so a multi-type adapter can choose a layout per row:
 * TYPE_MENU for a menu entry and TYPE_FOOTER for the footer row.
 */
package net.belnora.estate.ui.main.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import net.belnora.estate.bean.HomeWorkBean;

public class WorkHomeMultiItem implements MultiItemEntity {

    public static final int TYPE_MENU = 1;
    public static final int TYPE_FOOTER = 2;


    /**
     * Both fields are set only in the constructor; itemType is what getItemType returns to the
     * adapter.
     */
    private int itemType;
    private HomeWorkBean.MenusBean menu;


    public WorkHomeMultiItem(int itemType, HomeWorkBean.MenusBean menu) {

        this.itemType = itemType;
        this.menu = menu;
    }

    public HomeWorkBean.MenusBean getMenu() {
        return menu;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
