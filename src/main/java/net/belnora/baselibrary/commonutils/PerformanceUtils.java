package net.belnora.baselibrary.commonutils;

import android.os.StrictMode;

/**
 * 性能检测
 */
public class PerformanceUtils {

    /**
     * 开启StrictMode：线程与虚拟机的违规写入日志
     */
    public static void openStrictMode() {
        // Every thread and VM check is turned on, and violations are only logged; nothing crashes.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
    }
}
