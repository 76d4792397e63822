/*
 * Section row for the BaseQuickAdapter section list. It is either a header row carrying a title
 * string or a data row carrying one ChildrenBean, depending on which constructor is used.
 */
package net.belnora.estate.ui.approval.adapter.detail;

import com.chad.library.adapter.base.entity.SectionEntity;

import net.belnora.estate.bean.ApprovalDetailBean;

public class ChildDetailSection extends SectionEntity<ApprovalDetailBean.ApprovalInfoBean.ContentBean.DetailsBean.ChildrenBean> {
    /**
     * Creates a header or plain row that has a title and no bean. The isHeader flag is passed to
     * SectionEntity unchanged.
     */
    public ChildDetailSection(boolean isHeader, String header) {
        super(isHeader, header);

    }

    /**
     * Creates a data row for one child bean, with no header title.
     */
    public ChildDetailSection(ApprovalDetailBean.ApprovalInfoBean.ContentBean.DetailsBean.ChildrenBean childrenBean) {
        super(childrenBean);
    }
}
