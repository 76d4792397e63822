/*
 * Renders community join applications as list rows. Each item's status picks which reason and
 * action blocks are shown, plus the status label and its colour, and mode decides whether pending
 * rows offer agree and refuse. The applicant's name, phone (through RefreshUtils.formatMobile),
 * add time and reason are filled in on every bind. Taps on phone, agree and refuse are registered
 * as child clicks for the owning screen to handle. Rows read mode only when they are bound, so set
 * it before binding or refresh after changing it.
 */
package net.belnora.estate.ui.JoinCommunity.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.JoinComBean;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.utils.DateUtils2;

public class JoinComAdapter extends BaseQuickAdapter<JoinComBean.ItemsBean, BaseViewHolder> {
    /**
     * Read only for status 0 rows; any value other than 1 hides the agree/refuse bar.
     */
    private int mode = 0;// 为1时，审核中的条目显示同意/拒绝按钮
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


    public JoinComAdapter(@Nullable List<JoinComBean.ItemsBean> data) {
        super(R.layout.item_join_com, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JoinComBean.ItemsBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, JoinComBean.ItemsBean item) {
        holder.setText(R.id.tv_community_name,item.getCommunity_name());
        holder.setText(R.id.tv_room_name,item.getRoom_name());
        holder.setText(R.id.tv_pass_reason,item.getPass_reason());
        holder.setText(R.id.tv_refuse_reason,item.getRefuse_reason());
        // Each status branch sets all three blocks because rows are recycled; leaving one
        // untouched would show a previous item's buttons or reason. Going by the label text,
        // status 0 is pending, 1 approved and 2 refused.
        if(item.getStatus() == 0){
            if(getMode() ==1){
                holder.setVisible(R.id.ll_agree_refuse,true);
            }else{
                holder.setVisible(R.id.ll_agree_refuse,false);
            }
            holder.setVisible(R.id.ll_pass_reason,false);
            holder.setVisible(R.id.ll_refuse_reason,false);
            holder.setText(R.id.tv_status,"审核中");
            ((TextView)holder.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.text_yellow));
        }else if(item.getStatus() == 1){
            holder.setVisible(R.id.ll_agree_refuse,false);
            holder.setVisible(R.id.ll_pass_reason,true);
            holder.setVisible(R.id.ll_refuse_reason,false);
            holder.setText(R.id.tv_status,"已通过");
            ((TextView)holder.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.task_finish));
        }else if(item.getStatus() == 2){
            holder.setVisible(R.id.ll_agree_refuse,false);
            holder.setVisible(R.id.ll_pass_reason,false);
            holder.setVisible(R.id.ll_refuse_reason,true);
            holder.setText(R.id.tv_status,"已拒绝");
            ((TextView)holder.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_refuse));
        }else{
            // Any other status hides every block and clears the label text.
            holder.setVisible(R.id.ll_agree_refuse,false);
            holder.setVisible(R.id.ll_pass_reason,false);
            holder.setVisible(R.id.ll_refuse_reason,false);
            holder.setText(R.id.tv_status,"");
        }

        // INVISIBLE rather than GONE keeps the dot's space reserved, so the row layout does not
        // shift between read and unread items.
        if(item.getIs_read() ==0){
            ((TextView)holder.getView(R.id.item_point)).setVisibility(View.VISIBLE);
        }else{
            ((TextView)holder.getView(R.id.item_point)).setVisibility(View.INVISIBLE);
        }
        holder.setText(R.id.tv_name,item.getName());
        holder.setText(R.id.tv_phone, RefreshUtils.formatMobile(item.getMobile()));
        holder.setText(R.id.tv_add_time, DateUtils2.formatTime(Long.valueOf(item.getAdd_time())));
        holder.setText(R.id.tv_application_reason,item.getApplication_reason());
        // BaseQuickAdapter forwards taps on these views to its item-child click listener; agree
        // and refuse can only be tapped when visible, which is pending rows in mode 1.
        holder.addOnClickListener(R.id.tv_phone).addOnClickListener(R.id.tv_agree)
                .addOnClickListener(R.id.tv_refuse);
    }
}
