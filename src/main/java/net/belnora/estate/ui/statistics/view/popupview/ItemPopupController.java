/*
 * Keeps one dropdown popup that lists PopupInfo items in a vertical list below an anchor view. The
 * window, list and click handlers are built lazily on the first show and reused afterwards. A tap
 * on an item or on the close button first dismisses the popup, then reports to the
 * SpinnerView.ItemClickListenr given at that first build, or to the ItemPopupListener when none
 * was given. The items field is replaced on every show and read by the click handler, so positions
 * always resolve against the latest list.
 */
package net.belnora.estate.ui.statistics.view.popupview;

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
import net.belnora.estate.view.FixPopupWindow;
import net.belnora.estate.view.spinner.MyItemDecoration;
import net.belnora.estate.view.spinner.PopupInfo;
import net.belnora.estate.view.spinner.PopupWindowAdapter;
import net.belnora.estate.view.spinner.SpinnerView;

public class ItemPopupController {
    private FixPopupWindow popupWindow;
    private List<PopupInfo.ItemsBean> items = new ArrayList<>();
    private PopupWindowAdapter adapter;
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Used by togglePopup and as the fallback receiver for clicks; set it with setSelectListener
     * before the first togglePopup.
     */
    private ItemPopupListener listener;

    public ItemPopupController(Context context) {
        this.context = context;
    }

    /**
     * Opens when show is false and dismisses when it is true, so passing isPopupShowing() makes
     * the call toggle. It passes a null clickListenr, so clicks route to the listener field.
     */
    public void togglePopup(View anchor, List<PopupInfo.ItemsBean> items, boolean show) {
        if (!show) {
            showPopup(anchor, items, null, listener);
        } else {
            dismissPopup();
        }
    }

    public void showPopup(final View anchor, final List<PopupInfo.ItemsBean> items, final SpinnerView.ItemClickListenr clickListenr, final ItemPopupListener listener) {
        // The window and click handlers are built only on the first call and keep the
        // clickListenr and listener passed then. Later calls only update the items and
        // refresh.
        this.items = items;
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.ui_show_popwindow_project, null);
            recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);

            popupWindow = new FixPopupWindow(context);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Outside touches are not made touchable here; the item handler, the close handler and
            // dismissPopup close the window.
            popupWindow.setOutsideTouchable(false);

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new MyItemDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.divider_bg));
            adapter = new PopupWindowAdapter(items);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    dismissPopup();
                    if (clickListenr != null) {
                        // Reads the field rather than the captured parameter, so after a later
                        // showPopup with a new list the position maps into that new list.
                        clickListenr.onItemClickListener(position, ItemPopupController.this.items.get(position));
                    } else {
                        listener.onItemSelected(position, ItemPopupController.this.items.get(position));
                    }
                }
            });
            contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();
                    if (clickListenr != null) {
                        clickListenr.onCloseClickListener();
                    } else {
                        listener.onCloseClicked();
                    }
                }
            });
            popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        } else {
            // Later calls build a fresh adapter over the new list instead of updating the old one.
            adapter = new PopupWindowAdapter(items);
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        // Shows the window anchored below the view, whether it was just built or reused.
        popupWindow.showAsDropDown(anchor);
    }

    public void dismissPopup() {
        // Does nothing before the first show or while the popup is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setSelectListener(ItemPopupListener listener) {
        this.listener = listener;
    }

    public interface ItemPopupListener {
        void onItemSelected(int position, PopupInfo.ItemsBean bean);

        void onCloseClicked();
    }
}
