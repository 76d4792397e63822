/*
 * Static helpers for app and device information used in request data. They give the request key, a
 * new random request id, a device id derived from build fields and ANDROID_ID, build and OS
 * strings, the screen resolution, and the version code and name from the package manager.
 */
package net.belnora.baselibrary.commonutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.UUID;

import net.belnora.baselibrary.base.BaseApplication;

/**
 * 应用与设备信息
 */
public class APPUtils {

    /**
     * 接口签名用的app_key
     */
    private static final String APP_KEY = "ZiduqzsP4MeNoMXVE934XYkSdlxzhGFFWin4pGrliJe=";

    /**
     * Returns the fixed key declared above.
     */
    public static String getAppKey() {
        return APP_KEY;
    }

    /**
     * 每次调用生成新的请求id
     */
    public static String getUUID() {
        // A random UUID, different on every call.
        return UUID.randomUUID().toString();
    }

    /**
     * 由设备的硬件信息和ANDROID_ID得到的设备号，同一台设备每次相同
     */
    public static String getUniquePsuedoID() {
        // Each build string contributes one digit, its length modulo 10. For example, a
        // 7-character BRAND adds 7 and a 12-character MODEL adds 2.
        String devIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        String serial = null;
        Context context = BaseApplication.getAppContext();
        if (context != null) {
            serial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // With no app context, or no ANDROID_ID, the fixed text "serial" is hashed instead, so the
        // id then depends only on the build fields.
        if (serial == null) {
            serial = "serial";
        }
        // Both String hashCodes are ints that are widened to the UUID's two longs, so the result
        // is the same for the same inputs on every call.
        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * 设备品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 设备厂商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 系统版本号
     */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 屏幕分辨率，[0]为宽，[1]为高
     */
    public static int[] getResolution() {
        // Uses the application's resources, so it does not need a Context argument.
        DisplayMetrics metrics = BaseApplication.getAppResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // An empty string when the package info cannot be read.
        return info == null ? "" : info.versionName;
    }

    /**
     * Queries the app's own package with no flags; returns null, after printing the stack trace,
     * when the name is not found.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
