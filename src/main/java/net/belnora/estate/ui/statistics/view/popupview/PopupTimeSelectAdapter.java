/*
 * Binds PopupItem rows for a popup menu: an optional icon, the text, and a pressed-state
 * background that depends on whether the row is first, last or in between. A row tap dismisses the
 * owning TimeSelectPopup, then reports the row position to the MenuItemClickListener. The setters
 * replace the data or the icon mode and refresh the whole list.
 */
package net.belnora.estate.ui.statistics.view.popupview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.view.popupmenu.PopupItem;

public class PopupTimeSelectAdapter extends RecyclerView.Adapter {
    private Context context;
    private TimeSelectPopup popup;

    private List<PopupItem> items;
    private boolean showIcons;
    private TimeSelectPopup.MenuItemClickListener menuItemClickListener;

    public PopupTimeSelectAdapter(Context context, TimeSelectPopup popup, List<PopupItem> items, boolean showIcon) {
        this.context = context;
        this.popup = popup;
        this.items = items;
        this.showIcons = showIcon;
    }

    /**
     * A null list is allowed; getItemCount then reports 0.
     */
    public void setItems(List<PopupItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createItemHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((MenuItemHolder) holder, position);
    }

    public MenuItemHolder createItemHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_popup_menu_list, parent, false);
        return new MenuItemHolder(v);
    }

    public void bindItemHolder(MenuItemHolder holder, int position) {
        // 控件赋值
        PopupItem item = items.get(position);
        if (showIcons) {
            holder.icon.setVisibility(View.VISIBLE);
            // Negative icon ids are turned into 0 before being set.
            holder.icon.setImageResource(item.getIcon() < 0 ? 0 : item.getIcon());
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.text.setText(item.getText());

        // 判断第一个和最后一个条目
        if (position == 0) {
            // Position 0 is tested first, so a single row gets the top background. With 3 rows the
            // order is top, middle, bottom; with 2 rows it is top, bottom.
            holder.container.setBackgroundDrawable(createStateDrawable(context, -1, R.drawable.popup_top_pressed));
        } else if (position == items.size() - 1) {
            holder.container.setBackgroundDrawable(createStateDrawable(context, -1, R.drawable.popup_bottom_pressed));
        } else {
            holder.container.setBackgroundDrawable(createStateDrawable(context, -1, R.drawable.popup_middle_pressed));
        }
        // The position is captured at bind time, so a click reports the position from the holder's
        // last bind.
        final int adapterPosition = holder.getAdapterPosition();
        // 项目单击事件
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing and the popup stays open.
                if (menuItemClickListener != null) {
                    popup.dismiss();
                    menuItemClickListener.onMenuItemClick(adapterPosition);
                }
            }
        });
    }

    /**
     * An id of -1 yields a null drawable; every call here passes -1 for the normal state, so only
     * the pressed state draws anything.
     */
    private StateListDrawable createStateDrawable(Context context, int normalId, int pressedId) {
        StateListDrawable drawable = new StateListDrawable();

        Drawable normal = normalId == -1 ? null : context.getResources().getDrawable(normalId);
        Drawable pressed = pressedId == -1 ? null : context.getResources().getDrawable(pressedId);

        // The pressed state is added before the empty state set because StateListDrawable uses the
        // first set that matches, and the empty set matches every state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);

        return drawable;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnMenuItemClickListener(TimeSelectPopup.MenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    class MenuItemHolder extends RecyclerView.ViewHolder {
        ViewGroup container;
        ImageView icon;
        TextView text;

        MenuItemHolder(View itemView) {
            super(itemView);

            container = (ViewGroup) itemView;
            icon = (ImageView) itemView.findViewById(R.id.trm_menu_item_icon);
            text = (TextView) itemView.findViewById(R.id.trm_menu_item_text);
        }
    }
}
