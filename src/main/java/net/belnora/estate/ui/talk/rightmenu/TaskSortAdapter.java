/*
 * Binds task category beans to item_task_sort rows: it shows each name and styles the row as
 * checked or unchecked from the bean's flag.
 */
package net.belnora.estate.ui.talk.rightmenu;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.CompanyTaskBean;

/**
 * 任务分类筛选adapter
 */

public class TaskSortAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Each item is cast to CategoryBean, so the list passed to the constructor must hold only
        // that type.
        bindCategory(helper, (CompanyTaskBean.CategoryBean) item);
    }

    public TaskSortAdapter(List list) {
        super(R.layout.item_task_sort, list);
    }


    protected void bindCategory(BaseViewHolder helper, CompanyTaskBean.CategoryBean categoryBean) {
        helper.setText(R.id.tv_task_sort_name, categoryBean.getName());
        // Both branches set the background and the text colour because rows are reused. A checked
        // row gets the check background with white text; an unchecked one gets the other
        // background and colour.
        if (categoryBean.isCheck()) {
            helper.setBackgroundRes(R.id.tv_task_sort_name, R.drawable.ic_classfiy_check);
            ((TextView) helper.getView(R.id.tv_task_sort_name)).setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundRes(R.id.tv_task_sort_name, R.drawable.bg_classfiy_uncheck_new);
            ((TextView) helper.getView(R.id.tv_task_sort_name)).setTextColor(mContext.getResources().getColor(R.color.task_finish_all));

        }
    }
}
