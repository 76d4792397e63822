/*
 * Binds tab list rows of TaskTabListBean.ItemsBean into item_task_content with the same rules as
 * TaskFilterAdapter. Each row gets an unread marker unless is_read is 1, a category label hidden
 * when empty, roles formatted into task_count, and time, name and status text colored by status 0
 * to 3. Clicks are not handled here.
 */
package net.belnora.estate.ui.talk.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.TaskTabListBean;
import net.belnora.estate.utils.RefreshUtils;

/**
 * 任务Tab条目界面
 */
public class TaskTabListAdapter extends BaseQuickAdapter {

    public TaskTabListAdapter(List data) {
        super(R.layout.item_task_content, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // The cast assumes the list holds only ItemsBean items.
        bindItem(holder, (TaskTabListBean.ItemsBean) item);
    }

    protected void bindItem(final BaseViewHolder holder, final TaskTabListBean.ItemsBean bean) {
        //加载头像
        ImageLoader.getInstance().displayImage(mContext, bean.getAvatar_image(), (ImageView) holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_name, bean.getName());
        if (bean.getIs_read() == 1) {
            holder.setVisible(R.id.tv_is_read, false);
        } else {
            holder.setVisible(R.id.tv_is_read, true);
        }
        // A null or empty category hides the label and clears it, so a recycled row keeps no old
        // text.
        if (TextUtils.isEmpty(bean.getCategory_name())){
            holder.setVisible(R.id.tv_classify, false);
            holder.setText(R.id.tv_classify, "");
        }else {
            holder.setVisible(R.id.tv_classify, true);
            holder.setText(R.id.tv_classify, mContext.getString(R.string.task_count,bean.getCategory_name()));
        }
        holder.setText(R.id.tv_status, mContext.getString(R.string.task_count,RefreshUtils.formatRoles(bean.getRoles_name())));
        ((TextView) holder.getView(R.id.tv_time)).setText(bean.getStatus_info());
        //根据状态设置不同的颜色
        switch (bean.getStatus()) {
            case 0://进行中
                ((TextView) holder.getView(R.id.tv_time)).setTextColor(mContext.getResources().getColor(R.color.task_ing));
                ((TextView) holder.getView(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.task_name_color));
                ((TextView) holder.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.task_finish_all));
                break;
            case 1://待审批
                ((TextView) holder.getView(R.id.tv_time)).setTextColor(mContext.getResources().getColor(R.color.task_approve));
                ((TextView) holder.getView(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.task_name_color));
                ((TextView) holder.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.task_finish_all));
                break;
            case 2://已终止
                ((TextView) holder.getView(R.id.tv_time)).setTextColor(mContext.getResources().getColor(R.color.task_over));
                ((TextView) holder.getView(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.task_name_color));
                ((TextView) holder.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.task_finish_all));
                break;
            case 3://已完成
                ((TextView) holder.getView(R.id.tv_time)).setTextColor(mContext.getResources().getColor(R.color.task_finish));
                ((TextView) holder.getView(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.task_finish_all));
                ((TextView) holder.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.task_finish_all));
                break;
        }
    }
}
