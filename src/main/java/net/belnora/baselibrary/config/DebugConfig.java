package net.belnora.baselibrary.config;

/**
 * 调试开关
 */
public class DebugConfig {
    /**
     * 错误提示中是否带异常信息
     */
    public static boolean debug = false;
    /**
     * Activity中是否开启StrictMode
     */
    public static boolean isDebug = false;
    /**
     * Fragment attach到Activity时是否开启StrictMode
     */
    public static boolean STRICT_MODE_ACTIVITY = false;
    /**
     * attach Context时是否开启StrictMode
     */
    public static boolean STRICT_MODE_CONTEXT = false;
}
