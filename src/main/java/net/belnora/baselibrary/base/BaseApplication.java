/*
 * Keeps the running Application in a static field once onCreate runs, so static getters can hand
 * out the app context, the instance and its resources from anywhere. Subclasses must supply the
 * debug, log, base URL, channel and keep-screen-on settings. attachBaseContext may turn on
 * StrictMode; the platform calls it before onCreate, so the static getters still return null at
 * that point.
 */
package net.belnora.baselibrary.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import net.belnora.baselibrary.commonutils.PerformanceUtils;
import net.belnora.baselibrary.config.DebugConfig;

/**
 * 基类Application
 */
public abstract class BaseApplication extends Application {
    private static BaseApplication instance;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static synchronized BaseApplication getInstance() {
        return instance;
    }

    public static Resources getAppResources() {
        // Only valid after onCreate has stored the instance; called earlier, instance is null and
        // this throws NullPointerException.
        return instance.getResources();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public abstract boolean isDebugMode();

    public abstract boolean isLogEnabled();

    public abstract String getBaseUrl();

    public abstract String getChannelName();

    public abstract int getKeepScreenOn();
    @Override
    protected void attachBaseContext(Context base) {
        if (DebugConfig.STRICT_MODE_CONTEXT) {
            PerformanceUtils.openStrictMode();
        }
        super.attachBaseContext(base);
    }

}
