package net.belnora.estate.message;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

/** Lists that listen to touches (not clicks): find a row by its text and tap or long-press it as a finger does. */
final class Touch {
    private Touch() {
    }

    /** Lays the window out and runs what is due on the main looper. */
    static void settle(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the list whose texts hold `text`, null when none does. */
    static View row(RecyclerView list, String text) {
        settle(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static String texts(View v) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /**
     * Clicks a view whose click the page binds with @OnClick: ButterKnife lets one such click through per main-loop
     * turn and re-opens from a posted task, which a test that ended right after a click leaves unrun (a static flag).
     */
    static void click(View view) throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(RecyclerView list, View target) {
        press(list, target, 50);
    }

    static void longPress(RecyclerView list, View target) {
        press(list, target, ViewConfiguration.getLongPressTimeout() + 100);
    }

    /** Touches the list at the middle of `target` (a row or a view inside one) for `millis`. */
    private static void press(RecyclerView list, View target, long millis) {
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        list.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        MotionEvent up = MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
