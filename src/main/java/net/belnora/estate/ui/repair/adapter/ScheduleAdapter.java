/*
 * Draws a repair ticket's progress timeline as a vertical list of entries, each with a dot,
 * connector lines, avatar, text and time. The first entry is highlighted, and the connectors are
 * trimmed at both ends of the list. Entries of type 1 or higher get a link opening either the
 * approval or the task detail screen.
 */
package net.belnora.estate.ui.repair.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.SeeRepairBean;
import net.belnora.estate.ui.approval.activity.ApprovalDetailActivity;
import net.belnora.estate.ui.repair.activity.TaskDetailsActivity;

public class ScheduleAdapter extends BaseQuickAdapter<SeeRepairBean.TimelineBean, BaseViewHolder> {
    /**
     * This is the same list the adapter displays. Its size marks the last row, so it must stay in
     * step with the adapter's data.
     */
    List<SeeRepairBean.TimelineBean> timeline;

    public ScheduleAdapter(List<SeeRepairBean.TimelineBean> data) {
        super(R.layout.ui_see_repair_shedule_item, data);
        timeline=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, SeeRepairBean.TimelineBean item) {
        bindTimelineItem(helper, item);
    }

    protected void bindTimelineItem(BaseViewHolder holder, final SeeRepairBean.TimelineBean timelineBean) {
        // Position 0 gets the blue dot and no connector above it; every other row gets a grey dot
        // and a visible top connector.
        if (holder.getAdapterPosition() == 0) {
            holder.setImageResource(R.id.iv_status, R.drawable.blue_circle);
            holder.getView(R.id.iv_top).setVisibility(View.INVISIBLE);
        } else {
            holder.setImageResource(R.id.iv_status, R.drawable.grey_circle);
            holder.setVisible(R.id.iv_top,true);
        }

        // With three entries, position 2 hides the divider below it so the line ends at the last
        // dot.
        if (holder.getAdapterPosition() == timeline.size() - 1) {
            holder.getView(R.id.iv_divider).setVisibility(View.INVISIBLE);
        } else {
            holder.setVisible(R.id.iv_divider, true);
        }
        ImageLoader.getInstance().displayImage(mContext, timelineBean.getAvatar_img(), ((ImageView) holder.getView(R.id.iv_image)));
        holder.setText(R.id.tv_content, timelineBean.getContent());
        holder.setText(R.id.tv_time, timelineBean.getTime());
        // Type 0 hides the detail link. Type 1 labels it as approval details, and any other type
        // labels it as task details.
        if (timelineBean.getType() == 0) {
            holder.setVisible(R.id.tv_see, false);
        } else {
            if (timelineBean.getType() == 1) {//审批
                holder.setText(R.id.tv_see,"查看审批详情");
            } else//任务
                holder.setText(R.id.tv_see,"查看任务详情");
            holder.setVisible(R.id.tv_see, true);
        }

        // A new listener replaces the old one on each bind, so a recycled row always opens the
        // entry it currently shows.
        holder.getView(R.id.tv_see).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timelineBean.getType() == 1) {//审批
                    Intent intent = new Intent(mContext, ApprovalDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The id is converted to a string by concatenation and passed under the key
                    // relation_data_id, which both detail screens read.
                    bundle.putString("relation_data_id",  timelineBean.getRelation_data_id()+"");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {       //任务
                    Intent intent=new Intent(mContext, TaskDetailsActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("relation_data_id", timelineBean.getRelation_data_id()+"");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

                }
            }
        });

    }
}
