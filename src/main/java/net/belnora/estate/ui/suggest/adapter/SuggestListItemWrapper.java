package net.belnora.estate.ui.suggest.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import net.belnora.estate.bean.SuggestListBean;

/**
 * 投诉建议列表Adapter的item项
 * <p>
 * The row type is the record's image count (the callers pass getContent().getImages().size()),
 * which ImageMultipleItemAdapter maps to its layouts.
 */
public class SuggestListItemWrapper implements MultiItemEntity {

    private int itemType;

    private SuggestListBean.ItemsBean item;

    public SuggestListItemWrapper(int itemType, SuggestListBean.ItemsBean item) {
        this.itemType = itemType;
        this.item = item;
    }

    /**
     * The adapter and the list screen read the record as getItem(), the statistics list as
     * getBean(): both return the same record.
     */
    public SuggestListBean.ItemsBean getItem() {
        return item;
    }

    public SuggestListBean.ItemsBean getBean() {
        return item;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
