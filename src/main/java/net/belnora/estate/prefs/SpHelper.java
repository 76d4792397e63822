/*
 * Lazy singleton that reads and writes booleans in the "guide_sp" preferences file through one
 * shared SpController. Each call sets the controller to apply mode with both encryption switches
 * off before it reads or writes.
 */
package net.belnora.estate.prefs;

import android.content.Context;

public class SpHelper {
    private static SpHelper instance;
    private SpController controller;

    private SpHelper() {
        controller = new SpController();
    }

    public static SpHelper getInstance() {
        if (instance == null) {
            instance = new SpHelper();
        }
        return instance;
    }

    /**
     * 获取数据
     */
    public boolean getBoolean(Context context, String key) {
        // The default false picks getBoolean, and a missing key returns false, so the cast to
        // boolean gets a Boolean in both cases.
        return (boolean) controller.withType(SpController.TYPE_APPLY)
                .withEncryptKeys(false)
                .withEncryptValues(false)
                .withSource(context, SpKeys.GuideKeys.GUIDE_SP, SpController.MODE_NAMED)
                .get(key, false);
    }

    /**
     * 存储数据
     */
    public void putBoolean(Context context, String key, boolean value) {
        controller.withType(SpController.TYPE_APPLY)
                .withEncryptKeys(false)
                .withEncryptValues(false)
                .withSource(context, SpKeys.GuideKeys.GUIDE_SP, SpController.MODE_NAMED)
                .put(key, value);
    }

    /**
     * Drops the controller and the instance; the next getInstance builds a new helper with a new
     * controller.
     */
    public void release() {
        controller = null;
        instance = null;
    }
}
