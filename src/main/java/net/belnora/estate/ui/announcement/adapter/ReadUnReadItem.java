/*
 * Top-level expandable group for a read/unread list. Each instance wraps one ItemsBean and holds
 * ClientsBean children through AbstractExpandableItem.
 */
package net.belnora.estate.ui.announcement.adapter;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import net.belnora.estate.bean.ReadUnReadBean;

public class ReadUnReadItem extends AbstractExpandableItem<ReadUnReadBean.ItemsBean.ClientsBean> implements MultiItemEntity {

    ReadUnReadBean.ItemsBean item;

    public ReadUnReadItem(ReadUnReadBean.ItemsBean item) {
        this.item = item;
    }

    @Override
    public int getItemType() {
        // Always 0, so every instance shares one view type.
        return 0;
    }

    @Override
    public int getLevel() {
        // Level 0 places every group at the top of the expand hierarchy.
        return 0;
    }

    public ReadUnReadBean.ItemsBean getItem() {
        return item;
    }
}
