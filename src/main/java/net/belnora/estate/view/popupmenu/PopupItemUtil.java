/*
 * Holds a PopupWindow whose content is a RecyclerView of menu rows, built once in the constructor.
 * addMenuList copies the rows into its own list, and showIcon toggles the icons. Each of these
 * refreshes the inner MenuAdapter, which reads that list and flag directly at bind time.
 * showAsDropDown measures the content to line it up with the anchor, and a row tap dismisses the
 * window before calling the listener with that row's position.
 */
package net.belnora.estate.view.popupmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.belnora.estate.R;

/**
 * Menu that drops down from the title bar's "more" button. The rows come from addMenuList, with
 * or without their icons (showIcon); a tap closes the menu and reports the row's position.
 */
public class PopupItemUtil {

    private final Activity activity;
    /**
     * This is an owned copy: later changes to the list passed to addMenuList do not reach the
     * menu.
     */
    private final List<PopupItem> items = new ArrayList<>();
    private final PopupWindow popupWindow;
    private final MenuAdapter adapter;
    private boolean showIcon = true;
    private OnMenuItemClickListener listener;

    public PopupItemUtil(Activity activity) {
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_menu_view, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_menu);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MenuAdapter();
        recyclerView.setAdapter(adapter);
        // The window is focusable, has a transparent background and allows outside touches, so a
        // tap outside it closes it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Replaces the rows.
     */
    public PopupItemUtil addMenuList(List<PopupItem> menuItems) {
        items.clear();
        if (menuItems != null) {
            items.addAll(menuItems);
        }
        adapter.notifyDataSetChanged();
        return this;
    }

    public PopupItemUtil showIcon(boolean showIcon) {
        this.showIcon = showIcon;
        adapter.notifyDataSetChanged();
        return this;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the menu under anchor, its right edge lined up with the anchor's.
     */
    public void showAsDropDown(TextView anchor) {
        // A window cannot be shown over an activity that is finishing, so the call is dropped.
        if (activity.isFinishing()) {
            return;
        }
        View content = popupWindow.getContentView();
        // The window is WRAP_CONTENT and its size is only known after measuring; measuring without
        // limits gives the menu's natural width.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Example: an anchor 48 px wide and a menu 160 px wide give an x offset of -112, so the
        // menu's right edge meets the anchor's.
        popupWindow.showAsDropDown(anchor, anchor.getWidth() - content.getMeasuredWidth(), 0);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    private class MenuAdapter extends RecyclerView.Adapter<MenuHolder> {

        @Override
        public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_popup_menu_view, parent, false);
            return new MenuHolder(view);
        }

        @Override
        public void onBindViewHolder(final MenuHolder holder, int position) {
            PopupItem item = items.get(position);
            // An icon of 0 or below, such as the -1 from PopupItem(String), means no icon;
            // showIcon false hides every icon.
            if (showIcon && item.getIcon() > 0) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(item.getIcon());
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            holder.text.setText(item.getText());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    // The position is read before dismissing; NO_POSITION, meaning the row has
                    // gone since binding, reports nothing.
                    dismiss();
                    if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                        listener.onMenuItemClick(adapterPosition);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class MenuHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView text;

        MenuHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_menu_icon);
            text = (TextView) itemView.findViewById(R.id.tv_menu_text);
        }
    }
}
