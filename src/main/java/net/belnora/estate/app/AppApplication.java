package net.belnora.estate.app;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.baselibrary.theme.ThemeManager;
import net.belnora.estate.BuildConfig;
import net.belnora.estate.common.theme.AppThemeMapper;
import net.belnora.estate.ui.approval.db.DaoMaster;
import net.belnora.estate.ui.approval.db.DaoSession;
import net.belnora.estate.utils.CrashHandler;
import net.belnora.estate.view.SuggestDetailLayout.DetailLayout;

import org.greenrobot.greendao.database.Database;

/**
 * The app's Application: opens the local database (contacts, picked persons, picked files), fills
 * the emoticon store and answers the base library's questions about the build (server address,
 * version header).
 */
public class AppApplication extends BaseApplication {

    /**
     * System property that points the app at another server, e.g. "http://127.0.0.1:8080/api/".
     */
    public static final String BASE_URL_PROPERTY = "estate.baseUrl";
    /**
     * Preference (SPUtils) with the same meaning; the system property wins.
     */
    public static final String BASE_URL_PREF = "base_url";
    private static final String DB_NAME = "estate.db";

    /**
     * Liveness actions the face screen asks for; it fills the list before handing it to the SDK
     * config.
     */
    public static List<LivenessTypeEnum> livenessTypes = new ArrayList<>();
    /**
     * The logged-in user's is_long_light flag, set after every login. 1 keeps the screen on in
     * every activity (see getKeepScreenOn).
     */
    public static int keepScreenOn;

    private static AppApplication appInstance;
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        // Font size steps 0-5 map to AppTheme0-5 (ChangeFontSizeActivity, the login screens).
        ThemeManager.getInstance().setMapper(new AppThemeMapper());
        setupDatabase();
        // The emoticon panels of the chat and detail screens read their sets from this store: filled
        // once, with the default emoji set and no configured sets.
        if (!DetailLayout.isEmoticonInitSuccess(this)) {
            DetailLayout.initEmoticonsDB(this, true, new ArrayList<cn.hadcn.keyboard.b_2>());
        }
        // CrashHandler runs the main thread's loop nested inside one of its messages; Robolectric's main
        // looper (the test thread) cannot loop that way, so there it is left out.
        if (!"robolectric".equals(Build.FINGERPRINT)) {
            installCrashHandler();
        }
    }

    /**
     * Keeps the app running through uncaught exceptions and records each one in the app's log (the log
     * panel of the about screen shows and saves it).
     */
    public static void installCrashHandler() {
        CrashHandler.install(new CrashHandler.ExceptionListener() {
            @Override
            public void onUncaughtException(Thread t, Throwable e) {
                LogUtils.loge("CrashHandler", "uncaught in " + t.getName() + ": " + Log.getStackTraceString(e));
            }
        });
    }

    /**
     * One writable database for the app's lifetime; all DAOs share its session.
     */
    private void setupDatabase() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DB_NAME);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static AppApplication getAppInstance() {
        return appInstance;
    }

    public static Context getContext() {
        return getAppContext();
    }

    @Override
    public boolean isDebugMode() {
        return BuildConfig.DEBUG;
    }

    @Override
    public boolean isLogEnabled() {
        return BuildConfig.DEBUG;
    }

    /**
     * BuildConfig.BASE_URL unless the system property estate.baseUrl or the base_url preference
     * names another server. The address must end in "/api/": the request signer reads the
     * endpoint name as the second path segment.
     */
    @Override
    public String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            url = String.valueOf(SPUtils.get(this, BASE_URL_PREF, BuildConfig.BASE_URL));
        }
        return url;
    }

    /**
     * Sent as the "version" header and inside the Accept media type.
     */
    @Override
    public String getChannelName() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * BaseActivity keeps the screen on when this is 1, which is what the user's is_long_light
     * flag asks for.
     */
    @Override
    public int getKeepScreenOn() {
        return keepScreenOn;
    }
}
