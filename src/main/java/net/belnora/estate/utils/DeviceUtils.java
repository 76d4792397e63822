package net.belnora.estate.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import net.belnora.estate.BuildConfig;

/**
 * Device and build information.
 */
public class DeviceUtils {

    /**
     * 手机型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本, e.g. "9".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 屏幕分辨率 as {width, height} in pixels.
     */
    public static int[] getScreenResolution() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Height in pixels taken by an on-screen navigation bar: the real display height less the
     * height apps can use. 0 when there is none.
     */
    public static int getNavigationBarHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        int height = real.heightPixels - usable.heightPixels;
        return height > 0 ? height : 0;
    }

    /**
     * True for a debug build.
     */
    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    /**
     * True for any build other than the release build type.
     */
    public static boolean isTestVersion() {
        return !"release".equals(BuildConfig.BUILD_TYPE);
    }

    /**
     * The debug server is reached over plain http, as the approval page's debug address shows, so
     * debug builds rewrite https links.
     */
    public static boolean shouldUseHttp() {
        return isDebug();
    }
}
