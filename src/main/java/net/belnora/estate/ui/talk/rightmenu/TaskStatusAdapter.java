/*
 * Binds TaskStatusBean rows to item_task_status, showing the name and setting the row's custom
 * CheckBox from the bean's check flag.
 */
package net.belnora.estate.ui.talk.rightmenu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.TaskStatusBean;
import net.belnora.estate.ui.filemanager.view.CheckBox;

/**
 * 任务状态adapter
 */
public class TaskStatusAdapter extends BaseQuickAdapter {


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Each item is cast to TaskStatusBean; the list passed to the constructor must hold only
        // that type.
        bindStatus(helper, (TaskStatusBean) item);
    }

    public TaskStatusAdapter(List list) {
        super(R.layout.item_task_status, list);
    }


    protected void bindStatus(BaseViewHolder helper, TaskStatusBean item) {
        helper.setText(R.id.tv_content, item.getName());
        // Both states are set every time because a recycled row may still show the previous bean's
        // state.
        if (item.isCheck()) {
            ((CheckBox) helper.getView(R.id.cb_file)).setChecked(true, true);
        } else {
            ((CheckBox) helper.getView(R.id.cb_file)).setChecked(false, true);
        }
    }
}
