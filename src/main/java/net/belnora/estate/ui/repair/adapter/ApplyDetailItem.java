package net.belnora.estate.ui.repair.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import net.belnora.estate.bean.ApplyFinishDetailBean;

/**
 * 完工申请详情Adapter的item项
 * <p>
 * Every row holds the whole detail bean; the row type picks which part of it is shown: 0 the
 * applicant block, 1 the timeline, 2 the cc persons (see ApplyFinishDetailAdapter).
 */
public class ApplyDetailItem implements MultiItemEntity {

    private int itemType;

    private ApplyFinishDetailBean detail;

    public ApplyDetailItem(int itemType, ApplyFinishDetailBean detail) {
        this.itemType = itemType;
        this.detail = detail;
    }

    public ApplyFinishDetailBean getDetail() {
        return detail;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
