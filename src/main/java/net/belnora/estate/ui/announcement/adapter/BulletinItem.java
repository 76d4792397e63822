/*
 * Wraps one bulletin as a row for a multi-type list adapter. The adapter reads getItemType to
 * choose the row's view type and getBulletin for its data.
 */
package net.belnora.estate.ui.announcement.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import net.belnora.estate.bean.BulleninBean;

public class BulletinItem implements MultiItemEntity {

    public static final int ITEM_TYPE_1 = 1;
    public static final int ITEM_TYPE_2 = 2;
    public static final int ITEM_TYPE_3 = 3;


    /**
     * Returned by getItemType. It is set by the constructor and can be changed later through
     * setItemType. ITEM_TYPE_1 to ITEM_TYPE_3 are the values declared here.
     */
    private int itemType;

    public BulleninBean getBulletin() {
        return bulletin;
    }

    public void setBulletin(BulleninBean bulletin) {
        this.bulletin = bulletin;
    }

    private BulleninBean.CommentBean comment;

    private BulleninBean bulletin;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public BulletinItem(int itemType, BulleninBean bulletin) {
        this.itemType = itemType;
        this.bulletin = bulletin;
    }


    @Override
    public int getItemType() {
        return itemType;
    }
}
