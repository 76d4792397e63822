/*
 * Shows each sub-department of one department level as a row in item_contacts_section. Each row's
 * only content is the department's name.
 */
package net.belnora.estate.ui.contacts.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.CompanyContactBean;

/**
 * One row per sub-department of the level shown; a tap opens it.
 */
public class ContactsSectionAdpater extends BaseQuickAdapter<CompanyContactBean.DepartmentsBean, BaseViewHolder> {

    public ContactsSectionAdpater(List<CompanyContactBean.DepartmentsBean> data) {
        super(R.layout.item_contacts_section, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyContactBean.DepartmentsBean item) {
        // Only the name is bound, so a department without a name shows an empty title.
        helper.setText(R.id.tv_title, item.getName());
    }
}
