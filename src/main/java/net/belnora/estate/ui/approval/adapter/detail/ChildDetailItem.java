/*
 * Wraps one ChildrenBean from an approval detail together with an integer row type, so that a
 * multi-type BaseQuickAdapter can choose a layout for it through getItemType.
 */
package net.belnora.estate.ui.approval.adapter.detail;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import net.belnora.estate.bean.ApprovalDetailBean;

public class ChildDetailItem implements MultiItemEntity {
    public static final int ITEM_TYPE_ONE = 1;
    public static final int ITEM_TYPE_TWO = 2;
    public static final int ITEM_TYPE_THREE = 3;

    /**
     * Holds whatever value the constructor was given. Nothing checks it against the ITEM_TYPE
     * constants, so the caller must pass one of 1 to 3 for it to match a registered layout.
     */
    private int itemType;
    private ApprovalDetailBean.ApprovalInfoBean.ContentBean.DetailsBean.ChildrenBean childBean;

    /**
     * Stores the type and bean as given, with no null check. getChildBean can therefore return
     * null.
     */
    public ChildDetailItem(int itemType, ApprovalDetailBean.ApprovalInfoBean.ContentBean.DetailsBean.ChildrenBean childBean) {
        this.itemType = itemType;
        this.childBean = childBean;
    }

    public ApprovalDetailBean.ApprovalInfoBean.ContentBean.DetailsBean.ChildrenBean getChildBean() {
        return childBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
