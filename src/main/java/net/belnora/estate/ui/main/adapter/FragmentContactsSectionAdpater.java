/*
 * Lists departments, one row per department in the item_fragment_contacts_section layout, with
 * convert passing each row to bindDepartment.
 */
package net.belnora.estate.ui.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.CompanyContactBean;

public class FragmentContactsSectionAdpater extends BaseQuickAdapter<CompanyContactBean.DepartmentsBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, CompanyContactBean.DepartmentsBean department) {
        bindDepartment(holder, department);
    }

    public FragmentContactsSectionAdpater(List<CompanyContactBean.DepartmentsBean> data) {
        super(R.layout.item_fragment_contacts_section, data);
    }

    protected void bindDepartment(BaseViewHolder holder, CompanyContactBean.DepartmentsBean department) {
        // Only the department name is bound into the title view; rows get no click handling in
        // this adapter.
        holder.setText(R.id.tv_title, department.getName());
    }
}
