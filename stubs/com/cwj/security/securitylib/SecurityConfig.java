/*
 * Stand-in for the security library's key holder (the library is not served by any registry).
 * It keeps the current AES key ("II") where the app's own code writes it: the app's default
 * SharedPreferences file of SPUtils, key "II"; before anything is stored, the default key.
 */
package com.cwj.security.securitylib;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public final class SecurityConfig {
    public static final String DEFAULT_KEY = "1234567890abcdef";
    static final String PREFS_FILE = "share_data";
    static final String KEY = "II";

    private static final SecurityConfig INSTANCE = new SecurityConfig();

    private SecurityConfig() {
    }

    public static SecurityConfig getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? null : app.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public String getII() {
        SharedPreferences prefs = prefs();
        return prefs == null ? DEFAULT_KEY : prefs.getString(KEY, DEFAULT_KEY);
    }

    public void putII(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY, key).commit();
        }
    }
}
