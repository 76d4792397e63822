/*
 * Wraps one SharedPreferences file named "config" behind static get and put methods. The file is
 * opened once, from the application context, when the class first loads. Every write calls commit,
 * so it runs synchronously on the calling thread and its success result is discarded.
 */
package net.belnora.estate.ui.door.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import net.belnora.baselibrary.base.BaseApplication;

public class ConfigPrefs {
    /**
     * This runs during class initialization. The BaseApplication context must exist before any
     * method here is first used.
     */
    private static SharedPreferences prefs = BaseApplication.getAppContext().getSharedPreferences(
        "config", Context.MODE_APPEND);

    /**
     * The boxed Boolean is unboxed, so passing null throws a NullPointerException. The same holds
     * for defValue in getBoolean.
     */
    public static void putBoolean(String key, Boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, Boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        // A null key is ignored silently, and no write happens.
        if (key != null) {

            prefs.edit().putString(key, value).commit();
        }
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    public static Map<String, ?> getAll() {
        return prefs.getAll();
    }

}
