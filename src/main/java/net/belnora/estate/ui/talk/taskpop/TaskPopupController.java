/*
 * Shows a full-screen list popup below an anchor view, marks the tapped row as the only checked
 * one, and reports that row through a callback. There are two entry paths: showPopup passes its
 * callback directly, while toggle passes the one stored by setCallback. Both go through
 * showPopupWithListeners, which writes the latest items and callbacks into fields that the
 * listeners, built only once, read.
 */
package net.belnora.estate.ui.talk.taskpop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.estate.R;
import net.belnora.estate.bean.PopWindowBean;
import net.belnora.estate.view.FixPopupWindow;
import net.belnora.estate.view.spinner.MyItemDecoration;

/**
 * Full-screen list popup with single selection. The window and click listeners are built on the
 * first show only; the adapter is rebuilt on each later show.
 */
public class TaskPopupController {
    
    private Context context;
    
    private RecyclerView recyclerView;
    
    private TaskPopupWindowAdapter adapter;
    
    private FixPopupWindow popupWindow;
    
    public TaskPopupController(Context context) {
        this.context = context;
    }
    
    /**
     * Stored by setCallback and used only by toggle, which passes it on as the toggle-path
     * callback.
     */
    private TaskPopupCallback callback;
    
    private List<PopWindowBean> currentItems;
    
    private TaskPopupCallback currentCallback;
    
    /**
     * Non-null only for shows started by toggle, and the only callback the close button notifies.
     */
    private TaskPopupCallback currentCallbackFromToogle;
    
    public void toggle(View anchor, List<PopWindowBean> items, boolean isShow) {
        LogUtils.loge("isShow::::" + isShow);
        if (!isShow) {
            // Toggle puts its stored callback in the second slot and leaves the first null, so
            // item clicks fall through to it and the close button notifies it.
            showPopupWithListeners(anchor, items, null, callback);
        } else {
            dismiss();
        }
    }
    
    public void showPopup(View anchor, List<PopWindowBean> items, TaskPopupCallback callback) {
        // The callback goes in the first slot and the toggle slot is null, so here the close
        // button only dismisses and notifies no one.
        showPopupWithListeners(anchor, items, callback, null);
    }
    
    public void showPopupWithListeners(
        View anchor,
        List<PopWindowBean> items,
        TaskPopupCallback callback,
        TaskPopupCallback callbackFromToogle) {
        
        // The listeners read items, callback and callbackFromToogle from the latest call.
        currentItems = items;
        currentCallback = callback;
        currentCallbackFromToogle = callbackFromToogle;
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.ui_show_popwindow, null);
            recyclerView = contentView.findViewById(R.id.recyclerView);
            
            popupWindow = new FixPopupWindow(context);
            popupWindow.setContentView(contentView);
            
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(false);
            
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new MyItemDecoration(context, LinearLayoutManager.VERTICAL,
                R.drawable.divider_bg));
            adapter = new TaskPopupWindowAdapter(items);
            
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    dismiss();
                    // With three items and position 1, all three flags are cleared and then item 1
                    // is set, giving false, true, false, so only one row is checked.
                    for (int i = 0; i < currentItems.size(); i++) {
                        currentItems.get(i).setIscheck(false);
                    }
                    currentItems.get(position).setIscheck(true);
                    // The field is named in full because the listener's own adapter parameter
                    // shadows it; later shows replace the field, so this notifies the adapter of
                    // the latest show.
                    TaskPopupController.this.adapter.notifyDataSetChanged();
                    
                    // A direct callback from showPopup takes priority; otherwise the toggle-path
                    // callback receives the item.
                    if (currentCallback != null) {
                        currentCallback.onItemSelected(currentItems.get(position));
                    } else {
                        currentCallbackFromToogle.onItemSelected(currentItems.get(position));
                    }
                }
            });
            contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (currentCallbackFromToogle != null) {
                        currentCallbackFromToogle.onClose();
                    }
                }
            });
        } else {
            // The window and listeners are reused, so only a new adapter is needed to show the new
            // items.
            adapter = new TaskPopupWindowAdapter(items);
            recyclerView.setAdapter(adapter);
        }
        // Set on every show so the reused window keeps this animation.
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        // Refreshes the check marks, so a row chosen earlier is drawn as checked when the list
        // reopens.
        this.adapter.notifyDataSetChanged();
        popupWindow.showAsDropDown(anchor);
    }
    
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }
    
    public void setCallback(TaskPopupCallback callback) {
        this.callback = callback;
    }
    
    public interface TaskPopupCallback {
        void onItemSelected(PopWindowBean bean);
        
        void onClose();
    }
}
