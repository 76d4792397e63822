/*
 * Shows and hides a right-side panel anchored below a given view. The window is inflated and sized
 * on the first show and reused after that. showPopup, dismiss and isShowing all work on that one
 * instance. toggle chooses between showing and dismissing from a flag the caller passes.
 */
package net.belnora.estate.ui.talk.rightmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.estate.R;
import net.belnora.estate.bean.PopWindowBean;
import net.belnora.estate.view.FixPopupWindow;

public class RightMenuController {
    
    private Context context;
    
    private FixPopupWindow popupWindow;
    
    public RightMenuController(Context context) {
        this.context = context;
    }
    
    private RightMenuCallback callback;
    
    /**
     * toggle relies on the caller's isShow flag and does not call isShowing(): false means the
     * panel counts as hidden and is shown, true dismisses it.
     */
    public void toggle(View view, boolean isShow) {
        LogUtils.loge("isShow::::" + isShow);
        if (!isShow) {
            showPopup(view, callback);
        } else {
            dismiss();
        }
    }
    
    public void showPopup(View view, RightMenuCallback callback) {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_right_menu, null);
            popupWindow = new FixPopupWindow(context);
            popupWindow.setContentView(contentView);
    
            // The context must be an Activity, because its window manager supplies the display
            // size; any other Context type throws ClassCastException here.
            DisplayMetrics outMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int width = outMetrics.widthPixels;
            int hight = outMetrics.heightPixels;
            
    
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The width is 80% of the display width, truncated: a display 1080 pixels wide gives
            // 864 pixels.
            popupWindow.setWidth((int)(width * 0.8f));
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(false);
        }
        // This is set on every show, outside the first-time block, so it also applies to the
        // reused window.
        popupWindow.setAnimationStyle(R.style.RighttoleftAnimationFade);
        popupWindow.showAsDropDown(view);
    }
    
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }
    
    public void setCallback(RightMenuCallback callback) {
        this.callback = callback;
    }
    
    public interface RightMenuCallback {
        void onItemSelected(PopWindowBean popWindowBean);
    
        void onDismiss();
    
    }
    
}
