package net.belnora.estate.ui.news.adpater;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import net.belnora.estate.bean.NewsApplyBean;

/**
 * One row of the news apply detail list: the view type (0 top summary, 1 approval timeline, 2 cc
 * persons) paired with the apply record that all rows share.
 */
public class NewsApplyItem implements MultiItemEntity {

    private int itemType;
    private NewsApplyBean data;

    public NewsApplyItem(int itemType, NewsApplyBean data) {
        this.itemType = itemType;
        this.data = data;
    }

    public NewsApplyBean getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
