package net.belnora.estate.ui.filemanager.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Header row of the file picker: a folder title whose files expand below it.
 */
public class SubItem extends AbstractExpandableItem<FileInfo> implements MultiItemEntity {

    private String title;

    public SubItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getLevel() {
        // Top level: the adapter expands and collapses it.
        return 0;
    }

    @Override
    public int getItemType() {
        // 0 equals ExpandableItemAdapter.TYPE_HEAD, the folder header layout.
        return 0;
    }
}
