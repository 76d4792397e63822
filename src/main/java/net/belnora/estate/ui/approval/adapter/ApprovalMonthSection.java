/*
 * Wraps either a section header string or one month-list record, so both can sit in one list for
 * ApprovalMonthListSectionAdapter.
 */
package net.belnora.estate.ui.approval.adapter;

import com.chad.library.adapter.base.entity.SectionEntity;

import net.belnora.estate.bean.ApprovalMonthListBean;

public class ApprovalMonthSection extends SectionEntity<ApprovalMonthListBean.CurrentMonthDataBean> {
    /**
     * Pass true for a header row; the string becomes its label.
     */
    public ApprovalMonthSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ApprovalMonthSection(ApprovalMonthListBean.CurrentMonthDataBean currentMonthDataBean) {
        super(currentMonthDataBean);
    }
}
