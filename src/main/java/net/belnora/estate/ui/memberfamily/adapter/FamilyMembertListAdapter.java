/*
 * Binds each family member record into the item_family_member_list row and switches the row
 * between an owner form and a related-member form by the record's type. Owners hide the relation
 * block, show the type icon and label the time as move-in time. Other members show their relation
 * text and label the time as invitation time. Both forms then fill in community, room, name and a
 * formatted time.
 */
package net.belnora.estate.ui.memberfamily.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;
import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.FamilyMemberListBean;
import net.belnora.estate.utils.DateUtils;

/**
 * 功能：业主成员adapter
 */

public class FamilyMembertListAdapter extends BaseQuickAdapter<FamilyMemberListBean.ItemsBean, BaseViewHolder> {
    public FamilyMembertListAdapter(List<FamilyMemberListBean.ItemsBean> items) {
        super(R.layout.item_family_member_list, items);
    }

    @Override
    protected void convert(BaseViewHolder holder, FamilyMemberListBean.ItemsBean item) {
        bindItem(holder, item);
    }

    protected void bindItem(BaseViewHolder holder, FamilyMemberListBean.ItemsBean data) {
        // Only type 0 counts as owner, and any other value takes the related-member branch. Each
        // branch sets every view the other toggles, so a recycled row never keeps the previous
        // record's form.
        if (data.getType() == 0) {
            //业主
            holder.setVisible(R.id.rlv_family_member_relation, false);
            holder.setVisible(R.id.iv_type, true);
            holder.setText(R.id.tv_add_time_tip, "入住时间：");
        } else {
            //其他
            holder.setVisible(R.id.rlv_family_member_relation, true);
            holder.setText(R.id.tv_relation, data.getRelation_type());
            holder.setVisible(R.id.iv_type, false);
            holder.setText(R.id.tv_add_time_tip, "邀请时间：");
        }
        holder.setText(R.id.tv_community_name, data.getCommunity_name());
        holder.setText(R.id.tv_room_name, data.getRoom_name());
        holder.setText(R.id.tv_name, data.getName());
        // add_time is treated as seconds since the epoch and scaled to milliseconds, so 1600000000
        // becomes 1600000000000 before it is formatted as year-month-day and 24-hour time.
        String time = DateUtils.formatDate(new Date(Long.valueOf(data.getAdd_time()) * 1000L), "yyyy-MM-dd HH:mm:ss");
        holder.setText(R.id.tv_add_time, time);
    }

}
