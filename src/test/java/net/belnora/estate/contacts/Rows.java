package net.belnora.estate.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

/** Finds what a list shows and taps its rows the way a finger does (the lists listen to touches, not clicks). */
public final class Rows {
    private Rows() {
    }

    /** Lays out pending changes and runs the main looper (due tasks only). */
    public static void settle(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        android.util.DisplayMetrics dm = root.getResources().getDisplayMetrics();
        root.getRootView().measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.getRootView().layout(0, 0, dm.widthPixels, dm.heightPixels);
        if (root.getHeight() == 0 && root.getVisibility() == View.VISIBLE) {
            // A host layout that leaves the list no room (a wrap_content pager): lay the list out on its own.
            root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets `millis` of main-looper time pass (a delayed search, a countdown). */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Presses a control as a finger does (shown at a size a finger can hit) and runs what it posted (toasts, dialogs). */
    public static void click(View view) {
        net.belnora.estate.AppTestSupport.press(view);
    }

    /** The texts of a list's rows, in order, each row's TextViews joined by "|". */
    public static String texts(RecyclerView list) {
        settle(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            collect(list.getChildAt(i), sb);
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Taps the first row whose text holds `text`; fails when no row shows it. */
    public static void tap(RecyclerView list, String text) {
        settle(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder sb = new StringBuilder();
            collect(list.getChildAt(i), sb);
            if (sb.toString().contains(text)) {
                tapChild(list, list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\" in:\n" + texts(list));
    }

    /** Taps the view `childId` inside the first row whose text holds `text` (a row's own button). */
    public static void tap(RecyclerView list, String text, int childId) {
        settle(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder sb = new StringBuilder();
            collect(list.getChildAt(i), sb);
            if (sb.toString().contains(text)) {
                tapChild(list, list.getChildAt(i).findViewById(childId));
                return;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\" in:\n" + texts(list));
    }

    private static void tapChild(RecyclerView list, View child) {
        android.graphics.Rect rect = new android.graphics.Rect();
        child.getDrawingRect(rect);
        list.offsetDescendantRectToMyCoords(child, rect);
        float x = rect.exactCenterX();
        float y = rect.exactCenterY();
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
