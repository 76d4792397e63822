/*
 * Lists PersonBean departments in ui_select_person_item rows, showing each department's name and
 * count.
 */
package net.belnora.estate.ui.repair.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.PersonBean;

public class SelectPersonAdpater extends BaseQuickAdapter<PersonBean.DepartmentsBean,BaseViewHolder> {

    public static final int TYPE_DEPARTMENT=0;

    public SelectPersonAdpater(List<PersonBean.DepartmentsBean> departmentsBeans) {
        super(R.layout.ui_select_person_item,departmentsBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper,PersonBean.DepartmentsBean item) {
       bindDepartment(helper,item);
    }

    /**
     * The count goes through the same setText call as the title, which is BaseViewHolder's text
     * setter for that value's type.
     */
    protected void bindDepartment(BaseViewHolder holder,PersonBean.DepartmentsBean departmentsBean){
     holder.setText(R.id.tv_title,departmentsBean.getName());
     holder.setText(R.id.tv_count,departmentsBean.getCount());
    }
}
