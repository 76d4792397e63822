/*
 * Header entry of the expandable task list, holding a title and a badge count. As an
 * AbstractExpandableItem it carries the ConductListBean task rows that TaskExpandableItemAdapter
 * inserts on expand. count is kept apart from the sub-items, so the badge and the row total can
 * differ.
 */
package net.belnora.estate.ui.talk.adapter;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import net.belnora.estate.bean.CompanyTaskBean;

/**
 * 任务一级列表 组头
 */
public class TaskGroupItem extends AbstractExpandableItem<CompanyTaskBean.ConductListBean> implements MultiItemEntity {
    public String title;
    public int count;
    public TaskGroupItem(String title,int count) {
        this.title = title;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getLevel() {
        // Level 0 marks this as a top-level entry above its task rows.
        return 0;
    }

    @Override
    public int getItemType() {
        // Must equal TaskExpandableItemAdapter.TYPE_HEAD so the header layout and binding branch
        // are used.
        return 0;
    }
}
