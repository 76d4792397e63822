/*
 * Creates one FixPopupWindow holding a RecyclerView on the first open and reuses it afterwards.
 * items is the single list behind the adapter. Each open replaces its contents with the caller's
 * data and refreshes the adapter before showing. A tap looks up its entry in that same list. Item
 * taps and taps on the dimmed area close the window first and then call the listener, while
 * closePopupWindow closes it silently.
 */
package net.belnora.estate.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.view.spinner.MyItemDecoration;
import net.belnora.estate.view.spinner.PopupInfo;
import net.belnora.estate.view.spinner.PopupWindowAdapter;

/**
 * Drop-down list of gardens under a view. Picking a garden closes it and reports the garden;
 * tapping the dimmed area below closes it and reports onCloseClickListener.
 */
public class PopupWindowView {

    private final Context context;
    /**
     * Handed to PopupWindowAdapter at creation, then cleared and refilled in place rather than
     * replaced. This way the adapter and the click handler always see the same entries.
     */
    private final List<PopupInfo.ItemsBean> items = new ArrayList<>();
    private FixPopupWindow popupWindow;
    /**
     * Null until the first open, and set in the same step as popupWindow.
     */
    private PopupWindowAdapter adapter;
    private ItemClickListenr listener;

    public PopupWindowView(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListenr listener) {
        this.listener = listener;
    }

    /**
     * isShowing is the caller's idea of the current state: true closes the list, false opens it
     * under anchor with the given entries.
     */
    public void showPopWindow(View anchor, List<PopupInfo.ItemsBean> data, boolean isShowing) {
        // Closing returns before data is touched, so the list keeps its last entries.
        if (isShowing) {
            closePopupWindow();
            return;
        }
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.popup_list_view, null);
            RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_popup);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new MyItemDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.divider_popup_view));
            adapter = new PopupWindowAdapter(items);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Read before closing. position indexes items, the list the adapter displayed,
                    // so the reported entry is the one tapped.
                    PopupInfo.ItemsBean item = items.get(position);
                    // Closed before the listener runs. A listener that reopens the list with new
                    // data therefore finds it closed and can show it again.
                    closePopupWindow();
                    if (listener != null) {
                        listener.onItemClickListener(position, item);
                    }
                }
            });
            contentView.findViewById(R.id.v_outside).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopupWindow();
                    if (listener != null) {
                        listener.onCloseClickListener();
                    }
                }
            });
            popupWindow = new FixPopupWindow(context);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // A MATCH_PARENT height lets FixPopupWindow cut the window to the space under the
            // anchor on Android 7.0 and later.
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(false);
        }
        // A null data argument opens an empty list rather than keeping the old entries.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // A full refresh, because any part of the list may change between opens.
        adapter.notifyDataSetChanged();
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Reports the window's real state, unlike the isShowing argument of showPopWindow, which
     * relies on the caller's own tracking.
     */
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Closes the list without reporting anything.
     */
    public void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface ItemClickListenr {
        void onItemClickListener(int position, PopupInfo.ItemsBean itemsBean);

        void onCloseClickListener();
    }
}
