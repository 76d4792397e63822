package net.belnora.estate;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.estate.app.AppApplication;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.upload.OssApi;
import net.belnora.estate.utils.PrefsStore;

import org.robolectric.RuntimeEnvironment;

import server.Store;
import server.StubServer;
import server.UploadApi;
import server.User;

/** Shared by the app's tests: the stubs/ server on 127.0.0.1, a signed-in user, and waiting for the app. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Starts the stubs/ server and points the app at it (AppApplication's base-URL setting). */
    public static StubServer startServer() throws Exception {
        resetProcessState();
        StubServer server = new StubServer().start();
        System.setProperty(AppApplication.BASE_URL_PROPERTY, server.baseUrl());
        System.setProperty(OssApi.UPLOAD_URL_PROPERTY, UploadApi.uploadUrl(server));
        return server;
    }

    /**
     * All tests share one JVM: screens of an earlier test stay subscribed to the default EventBus, ButterKnife's
     * click guard is static, and FileProvider caches the roots of an earlier test's files folder. Clear them.
     */
    @SuppressWarnings("unchecked")
    private static void resetProcessState() throws Exception {
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        java.lang.reflect.Field subscribers = bus.getClass().getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object subscriber : new java.util.ArrayList<>(((java.util.Map<Object, ?>) subscribers.get(bus)).keySet())) {
            bus.unregister(subscriber);
        }
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    public static void stopServer(StubServer server) {
        server.stop();
        System.clearProperty(AppApplication.BASE_URL_PROPERTY);
        System.clearProperty(OssApi.UPLOAD_URL_PROPERTY);
    }

    /** A server user signed in on the app, as the login screens leave it (tokens, IS_LOGIN, user_info). */
    public static User signIn(StubServer server, String mobile) throws Exception {
        User user = server.createUser(mobile);
        Store.UserTokens tokens = server.issueUserTokens(user);
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.putAndApply(app, "Authorization", "Bearer " + tokens.user_token);
        SPUtils.putAndApply(app, "Expired_in", String.valueOf(tokens.expires_in));
        SPUtils.putAndApply(app, "Refresh_token", tokens.refresh_token);
        SPUtils.putAndApply(app, "IS_LOGIN", "0");
        // The user_info the login endpoints answer for this user (StartApi).
        JsonObject info = server.store().userInfo(user);
        PrefsStore.saveUserInfo(app, "user_info", new com.google.gson.Gson().fromJson(info, LoginBean.UserInfoBean.class));
        return user;
    }

    /** Lays out pending changes (a window three screens high, so long forms lay out whole) and runs the main looper. */
    public static void settle(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idle();
        android.util.DisplayMetrics dm = view.getResources().getDisplayMetrics();
        android.view.View root = view.getRootView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(dm.widthPixels, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(dm.heightPixels * 3, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels * 3);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The smallest control a finger can hit, in dp each way. */
    public static final int FINGER_DP = 32;

    /**
     * Presses a control as a user does: lays its window out at the screen's size, scrolls the screen to it where the
     * screen scrolls, and requires it shown, inside the window and at least FINGER_DP each way before it clicks it.
     */
    public static void press(android.view.View control) {
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View root = control.getRootView();
        android.util.DisplayMetrics dm = control.getResources().getDisplayMetrics();
        boolean fullWindow = root.getLayoutParams() == null || root.getLayoutParams().height == android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        int width = fullWindow ? dm.widthPixels : root.getWidth();
        int height = fullWindow ? dm.heightPixels : root.getHeight();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(height, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        control.requestRectangleOnScreen(new android.graphics.Rect(0, 0, control.getWidth(), control.getHeight()), true);
        android.graphics.Rect shown = new android.graphics.Rect();
        boolean visible = control.isShown() && control.getGlobalVisibleRect(shown);
        int min = Math.round(FINGER_DP * dm.density);
        if (!visible || shown.width() < min || shown.height() < min || shown.bottom > height || shown.right > width) {
            throw new AssertionError((control.getId() == android.view.View.NO_ID ? control.toString()
                    : control.getResources().getResourceEntryName(control.getId())) + " can't be hit: shown "
                    + control.isShown() + ", at " + shown.toShortString() + " in a window of " + width + "x" + height);
        }
        control.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView under `root` whose text is `text`, null when none. */
    public static android.view.View shownText(android.view.View root, String text) {
        return find(root, v -> v instanceof android.widget.TextView && v.isShown()
                && text.contentEquals(((android.widget.TextView) v).getText()));
    }

    /** The first view under `root` (itself included, depth first) that matches, null when none. */
    public static android.view.View find(android.view.View root, java.util.function.Predicate<android.view.View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A recorded voice file as the keyboard's recorder hands it over when the finger lifts (in the app's cache). */
    public static java.io.File recordedVoice(String name) throws java.io.IOException {
        java.io.File voice = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(voice)) {
            out.write(new byte[]{0, 1, 2, 3});
        }
        return voice;
    }

    /** Taps the target view inside the list as a finger does (the lists listen to touches, not clicks). */
    public static void touch(android.view.ViewGroup list, android.view.View target) {
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads), at most ~10 s. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
