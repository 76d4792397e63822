/*
 * Sets the status-bar color to a color resource on Lollipop and later, and falls back to a
 * translucent status bar on KitKat.
 */
package net.belnora.baselibrary.commonutils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatusBarUtil {

    /**
     * 设置状态栏颜色
     *
     * @param colorRes 颜色资源id
     */
    public static void setTranslucentStatus(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag would override the color, so it is cleared, and the window is
            // allowed to draw the bar's background.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat colorRes is not used; below KitKat the window is not changed.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
