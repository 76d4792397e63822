/*
 * Status-bar helpers and a date formatter. Two methods switch the status-bar icons to dark through
 * vendor-specific window fields reached by reflection. Each returns false when its vendor's field
 * or method is absent, so callers can try one after the other. The third makes page content draw
 * under the status bar. timeStamp2Date formats a seconds timestamp.
 */
package net.belnora.baselibrary.commonutils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 状态栏（小米、魅族深色图标；内容延伸到状态栏下）与时间格式化
 */
public class CustomUtil {

    /**
     * 设置魅族手机状态栏图标为深色，非魅族系统返回false
     */
    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        // A null activity returns false, the same as a non-matching system.
        if (activity == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag bit is read from a static field, hence the null target; the current flags
            // are read from this window's attributes.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Only the one bit changes. For example, with value 0b0100 and bit 0b0001, dark gives
            // 0b0101 and not-dark gives 0b0100.
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The attributes must be set back on the window for the changed flags to take effect.
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 设置小米手机状态栏图标为深色，非MIUI系统返回false
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        if (activity == null) {
            return false;
        }
        Window window = activity.getWindow();
        try {
            // Any reflection failure, including a missing class, field or method, lands in the
            // catch block and returns false.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask, so only the dark-mode bit is written: it is set to
            // the flag when darkmode is true and cleared to 0 otherwise.
            extraFlagField.invoke(window, darkmode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 页面内容延伸到状态栏下，状态栏使用给定颜色（如透明）
     *
     * @param colorRes 颜色资源id
     */
    public static void setdrawableActivity(Activity activity, int colorRes) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared so the status bar uses the color set below rather
            // than the system's translucent overlay.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            // The layout flags are ORed with the current value so other system-UI flags already
            // set on the decor view are kept.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat only a translucent bar is possible, so colorRes is not used; below KitKat
            // nothing is changed.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 时间戳（秒）按格式转成日期字符串，空或非数字返回空字符串
     */
    public static String timeStamp2Date(String seconds, String format) {
        // isDigitsOnly rejects signs and decimal points, so "-5" and "1.5" both give "".
        if (TextUtils.isEmpty(seconds) || !TextUtils.isDigitsOnly(seconds)) {
            return "";
        }
        // A null or empty format falls back to year-month-day with 24-hour time.
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        // The value is in seconds and Date takes milliseconds: "1000" becomes 1,000,000 ms. The
        // result uses the device's default time zone.
        return sdf.format(new Date(Long.parseLong(seconds) * 1000));
    }
}
