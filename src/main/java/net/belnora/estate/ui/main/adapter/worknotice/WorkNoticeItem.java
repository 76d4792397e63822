package net.belnora.estate.ui.main.adapter.worknotice;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import net.belnora.estate.bean.WorkNoticeBean;

/**
 * List entry for WorkNoticeMultipleItemAdapter: the notice and the item type (its notice type
 * 1, 2, 4, 5 or 6) that picks the card layout.
 */
public class WorkNoticeItem implements MultiItemEntity {

    private int itemType;
    private WorkNoticeBean.NoticeBean notice;

    public WorkNoticeItem(int itemType, WorkNoticeBean.NoticeBean notice) {
        this.itemType = itemType;
        this.notice = notice;
    }

    public WorkNoticeBean.NoticeBean getNotice() {
        return notice;
    }

    /**
     * The same notice as getNotice, under the name the work notice screen reads it by.
     */
    public WorkNoticeBean.NoticeBean getBean() {
        return notice;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
