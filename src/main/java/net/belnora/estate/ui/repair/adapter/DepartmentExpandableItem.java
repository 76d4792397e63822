/*
 * Lets a department act as a collapsible top-level row in a BaseRecyclerViewAdapterHelper
 * expandable list, with child rows typed as PersonBean.DepartmentsBean.PersonsBean; it holds the
 * department it was built from and always reports level 0 and item type 0.
 */
package net.belnora.estate.ui.repair.adapter;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import net.belnora.estate.bean.PersonBean;

public class DepartmentExpandableItem extends AbstractExpandableItem<PersonBean.DepartmentsBean.PersonsBean> implements MultiItemEntity {

    PersonBean.DepartmentsBean department;

    public DepartmentExpandableItem(PersonBean.DepartmentsBean department) {
        this.department = department;
    }

    public PersonBean.DepartmentsBean getDepartment() {
        return department;
    }



    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
