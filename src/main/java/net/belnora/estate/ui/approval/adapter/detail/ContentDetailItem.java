/*
 * Pairs one ContentBean of an approval detail with a row type from 1 to 4. A multi-type
 * BaseQuickAdapter reads that type through getItemType to choose the row layout.
 */
package net.belnora.estate.ui.approval.adapter.detail;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import net.belnora.estate.bean.ApprovalDetailBean;

public class ContentDetailItem implements MultiItemEntity {

    public static final int ITEM_TYPE_ONE = 1;
    public static final int ITEM_TYPE_TWO = 2;
    public static final int ITEM_TYPE_THREE = 3;
    public static final int ITEM_TYPE_FOUR = 4;

    private int itemType;
    private ApprovalDetailBean.ApprovalInfoBean.ContentBean content;

    /**
     * Keeps the type and content exactly as given, without validating either. Rows built with an
     * unregistered type have no matching layout.
     */
    public ContentDetailItem(int itemType, ApprovalDetailBean.ApprovalInfoBean.ContentBean content) {
        this.itemType = itemType;
        this.content = content;
    }

    public ApprovalDetailBean.ApprovalInfoBean.ContentBean getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
