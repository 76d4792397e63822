/*
 * Builds the repair detail page from two kinds of rows. Type 1 holds a nested progress timeline
 * list backed by ScheduleAdapter. Type 2 shows the comment time and a nested comment list backed
 * by AssessAdapter with dividers. Every bind rebuilds the nested list's layout manager and adapter
 * from the item's SeeRepairBean.
 */
package net.belnora.estate.ui.repair.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.SeeRepairBean;
import net.belnora.estate.view.spinner.MyItemDecoration;

public class SeeRepairDetailAdapter extends BaseMultiItemQuickAdapter<SeeRepairItem,BaseViewHolder>{
    /**
     * These fields point to the adapter and data built by the most recent bind of each row type
     * and are replaced on each bind.
     */
    ScheduleAdapter scheduleAdapter;
    AssessAdapter assessAdapter;
    private List<String> tags;
    private List<SeeRepairBean.CommentBean.ItemsBean> commentItems;
    private  List<SeeRepairBean.TimelineBean> timelineList;
    public SeeRepairDetailAdapter(List<SeeRepairItem> data) {
        super(data);
        addItemType(1, R.layout.ui_two);//进度轴
        addItemType(2, R.layout.ui_three);//意见评论区
    }


    @Override
    protected void convert(BaseViewHolder helper, SeeRepairItem item) {
        bindDetail(helper, item);
    }

    protected void bindDetail(BaseViewHolder holder,SeeRepairItem repairItem ){
        // The timeline is copied into a fresh list, so ScheduleAdapter's size check at its last
        // row reads this copy rather than the bean's list.
        if (repairItem.getItemType() == 1) {
            timelineList=new ArrayList<>();
            timelineList.clear();
            for (SeeRepairBean.TimelineBean timelineBean:repairItem.getBean().getTimeline()) {
                timelineList.add(timelineBean);
            }
            RecyclerView scheduleRecycler = holder.getView(R.id.recyclerView1);
            scheduleRecycler.setLayoutManager(new LinearLayoutManager(mContext));
            scheduleAdapter = new ScheduleAdapter(timelineList);
            scheduleRecycler.setAdapter(scheduleAdapter);
        }
        if (repairItem.getItemType() == 2) {
            holder.setText(R.id.tv_time,repairItem.getBean().getComment().getTime());
            commentItems=new ArrayList<>();
            commentItems.clear();
            for (SeeRepairBean.CommentBean.ItemsBean commentItem  : repairItem.getBean().getComment().getItems() ) {
                commentItems.add(commentItem);
            }
            ((RecyclerView) holder.getView(R.id.recyclerView2)).setNestedScrollingEnabled(false);
            ((RecyclerView) holder.getView(R.id.recyclerView2)).setLayoutManager(new LinearLayoutManager(mContext));
            assessAdapter =new AssessAdapter(commentItems);
            // The tag records that the divider was already added to this RecyclerView. Without it
            // every rebind of a recycled row would stack one more decoration.
            if (holder.getView(R.id.recyclerView2).getTag() == null) {
                ((RecyclerView) holder.getView(R.id.recyclerView2)).addItemDecoration(new MyItemDecoration(mContext, 1, R.drawable.divider_bg));
                holder.getView(R.id.recyclerView2).setTag(Boolean.TRUE);
            }
            ((RecyclerView) holder.getView(R.id.recyclerView2)).setAdapter(assessAdapter);
        }
    }



}
