/*
 * Backs a two-level ExpandableListView in which each group is a community, with an optional room
 * name, and each child is a room entry of that group. Clicking a group row expands or collapses
 * that group and animates its arrow icon between 0 and 90 degrees. The state is stored in the
 * group bean's rotate flag, so recycled rows redraw the right angle. rotatedIcon tracks the icon
 * of the group last expanded by a click, and child clicks go to an optional OnItemClickListener as
 * group and child indices.
 */
package net.belnora.estate.ui.memberfamily.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.SelectRoomBean;

/**
 * 功能：房间选择
 */
public class SelectRoomAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<SelectRoomBean.GroupsBean> groups;
    private OnItemClickListener listener;
    /**
     * Set to the arrow of the group last expanded through a row click and cleared when a row click
     * collapses a group. Expansion or collapse made any other way leaves it unchanged.
     */
    private ImageView rotatedIcon = null;


    public SelectRoomAdapter(Context context, List<SelectRoomBean.GroupsBean> list) {
        this.context = context;
        this.groups = list;
    }


    /**
     * Only swaps the reference, so the list view shows the new data only after
     * notifyDataSetChanged is called.
     */
    public void setGroups(List<SelectRoomBean.GroupsBean> groups) {
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's items list must be non-null, or this throws while the list is measured.
        return groups.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    public ImageView getRotatedIcon() {
        return rotatedIcon;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, not tied to the data, which matches hasStableIds returning
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int position, boolean isExpanded, View view, final ViewGroup parent) {
        GroupViewHolder holder;
        // On a new row, the layout is inflated and its views are cached in the tag. A recycled row
        // reuses the cached holder instead of looking the views up again.
        if (view == null) {
            holder = new GroupViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_room_one, parent, false);
            holder.name = view.findViewById(R.id.item_one_name);
            holder.count = view.findViewById(R.id.item_one_count);
            holder.layout = view.findViewById(R.id.layout);
            holder.icon = view.findViewById(R.id.item_one_icon);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        // The angle comes from the bean's rotate flag, not from whatever the recycled view last
        // showed. An expanded group draws at 90 and a collapsed one at 0.
        if (groups.get(position).isRotate()) {
            holder.icon.setRotation(90);
        } else {
            holder.icon.setRotation(0);
        }

        holder.icon.clearAnimation();

        // Without a room name only the community shows. With one, a community "Park" and room "12"
        // show as "Park-12".
        if (TextUtils.isEmpty(groups.get(position).getRoom_name())) {
            holder.name.setText(groups.get(position).getCommunity_name());
        } else {
            holder.name.setText(groups.get(position).getCommunity_name() + "-" + groups.get(position).getRoom_name());
        }

        // A count of 3 reads "共3个房间".
        holder.count.setText("共" + groups.get(position).getCount() + "个房间");
        final GroupViewHolder finalHolder = holder;
        // The listener is bound again on every draw and captures the current position and holder,
        // so a recycled row always acts on the group it now shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent must be an ExpandableListView, or this cast throws on click.
                ExpandableListView listView = (ExpandableListView) parent;
                boolean expanded = listView.isGroupExpanded(position);
                // The flag decides the direction. Expanding animates the arrow from 0 to 90 over
                // 200 ms and sets rotate to true. Collapsing does the reverse and clears
                // rotatedIcon.
                if (expanded) {
                    listView.collapseGroup(position);
                    ObjectAnimator.ofFloat(finalHolder.icon, "rotation", 90f, 0f).setDuration(200).start();
                    groups.get(position).setRotate(false);
                    rotatedIcon = null;
                } else {
                    listView.expandGroup(position);
                    ObjectAnimator.ofFloat(finalHolder.icon, "rotation", 0f, 90f).setDuration(200).start();
                    groups.get(position).setRotate(true);
                    rotatedIcon = finalHolder.icon;
                }
            }
        });
        return view;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

        // Collapse events, including ones not from a row click, leave the rotate flag and
        // rotatedIcon as they were.
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ChildViewHolder holder;
        if (view == null) {
            holder = new ChildViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_room_two, parent, false);
            holder.name = view.findViewById(R.id.item_one_name);
            holder.layout = view.findViewById(R.id.layout);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }

        // The name comes from the same group and child indices that the click listener reports.
        holder.name.setText(groups.get(groupPosition).getItems().get(childPosition).getName());
        // The click reports the indices captured at bind time, and it does nothing until
        // setOnItemClickListener has been given a listener.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(groupPosition, childPosition);
                }
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches a group row's views in the row tag, so findViewById runs only when the row is
     * inflated.
     */
    public class GroupViewHolder {
        TextView name;
        TextView count;
        RelativeLayout layout;
        ImageView icon;
    }

    public class ChildViewHolder {
        TextView name;
        RelativeLayout layout;
    }

    /**
     * Receives indices into the current groups list and its items, not ids.
     */
    public interface OnItemClickListener {
        void onItemClick(int group, int child);
    }

}
