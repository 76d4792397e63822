package net.belnora.estate.utils;

import android.os.Build;

/**
 * The phone models that have a notification-settings help page, told apart by Build fields.
 */
public class PhoneModelUtils {

    private static String model() {
        return Build.MODEL == null ? "" : Build.MODEL.toLowerCase();
    }

    private static String manufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
    }

    private static String brand() {
        return Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
    }

    /**
     * 红米
     */
    public static boolean isRedmi() {
        return brand().contains("redmi") || model().contains("redmi");
    }

    /**
     * 小米 (other than Redmi, which is checked first by the callers)
     */
    public static boolean isXiaomi() {
        return manufacturer().equals("xiaomi");
    }

    private static boolean isHuawei() {
        return manufacturer().equals("huawei") || brand().equals("huawei") || brand().equals("honor");
    }

    /**
     * 华为荣耀6 Plus (PE-xx00)
     */
    public static boolean isHonor6Plus() {
        return isHuawei() && model().startsWith("pe-");
    }

    /**
     * 华为 Mate 9 (MHA-xx00)
     */
    public static boolean isMate9() {
        return isHuawei() && model().startsWith("mha-");
    }

    /**
     * 华为麦芒手机 (麦芒4 RIO-, 麦芒5 MLA-, 麦芒6 RNE-)
     */
    public static boolean isHuaweiMmsj() {
        String model = model();
        return isHuawei() && (model.startsWith("rio-") || model.startsWith("mla-") || model.startsWith("rne-"));
    }

    public static boolean isOppo() {
        return manufacturer().equals("oppo");
    }

    private static boolean isSamsung() {
        return manufacturer().equals("samsung");
    }

    /**
     * 三星 Galaxy S4 (GT-I95xx)
     */
    public static boolean isSamsung4() {
        return isSamsung() && model().startsWith("gt-i95");
    }

    /**
     * 三星 Galaxy S5 (SM-G900x)
     */
    public static boolean isSamsung5() {
        return isSamsung() && model().startsWith("sm-g900");
    }

    /**
     * 三星 Galaxy S6 (SM-G920x, edge SM-G925x)
     */
    public static boolean isSamsung6() {
        String model = model();
        return isSamsung() && (model.startsWith("sm-g920") || model.startsWith("sm-g925"));
    }

    private static boolean isVivo() {
        return manufacturer().equals("vivo");
    }

    public static boolean isVivoX7() {
        return isVivo() && model().contains("x7");
    }

    public static boolean isVivoX9() {
        return isVivo() && model().contains("x9");
    }

    /**
     * 乐视
     */
    public static boolean isLetv() {
        String manufacturer = manufacturer();
        return manufacturer.contains("letv") || manufacturer.contains("lemobile") || brand().contains("letv");
    }
}
