/*
 * Shows task categories as selectable chips: each row shows the category name, and its background
 * and text colour follow the item's check flag.
 */
package net.belnora.estate.ui.repair.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.TransferRepairBean;

public class ClassfiyAdapter extends BaseQuickAdapter<TransferRepairBean.RepairInfoBean.TaskCategoryBean, BaseViewHolder> {


    public ClassfiyAdapter(List<TransferRepairBean.RepairInfoBean.TaskCategoryBean> data) {
        super(R.layout.ui_classfiy_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransferRepairBean.RepairInfoBean.TaskCategoryBean item) {
        helper.setText(R.id.tv_task_name,item.getName());
        // Both branches set the background and the colour. A recycled row therefore never keeps
        // the look of the category it showed before: checked gets the check drawable with white
        // text, unchecked gets the uncheck drawable with gray text.
        if(item.isCheck()){
            ((TextView)helper.getView(R.id.tv_task_name)).setBackgroundResource(R.drawable.ic_classfiy_check);
            helper.setTextColor(R.id.tv_task_name,mContext.getResources().getColor(R.color.white));
        }else {
            ((TextView)helper.getView(R.id.tv_task_name)).setBackgroundResource(R.drawable.ic_classfiy_uncheck);
            helper.setTextColor(R.id.tv_task_name,mContext.getResources().getColor(R.color.wd_text_gray));
        }

    }
}
