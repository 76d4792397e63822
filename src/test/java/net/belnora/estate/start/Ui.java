package net.belnora.estate.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** What the start tests do as a user: start from an Intent, type, tap, and read what the screen shows. */
final class Ui {
    private Ui() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The Intent the launcher sends (the manifest's MAIN/LAUNCHER activity). */
    static Intent launcher() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();

    /** Starts the activity that the Intent names, as Android would. */
    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        STARTED.add(controller);
        return controller.setup().get();
    }

    /** Ends the activities a test started (so they leave the event bus), as leaving the app would. */
    static void closeAll() {
        for (ActivityController<? extends Activity> controller : STARTED) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already destroyed
            }
        }
        STARTED.clear();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String nextName(Activity activity) {
        Intent intent = next(activity);
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getShortClassName();
    }

    static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /**
     * A finger's press (AppTestSupport.press: shown at a size a finger can hit); the main looper then runs what
     * it posted (ButterKnife re-arms its listeners that way).
     */
    static void tap(View view) {
        net.belnora.estate.AppTestSupport.press(view);
    }

    /** A finger tap on a row of a RecyclerView (its item-touch listeners see the touch). */
    static void tapRow(android.support.v7.widget.RecyclerView list, int position) {
        touch(list, position, 0);
    }

    /** A finger held on a row of a RecyclerView past the long-press time. */
    static void longPressRow(android.support.v7.widget.RecyclerView list, int position) {
        touch(list, position, android.view.ViewConfiguration.getLongPressTimeout() + 200);
    }

    private static void touch(android.support.v7.widget.RecyclerView list, int position, long holdMillis) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.max(holdMillis, 10)));
        long up = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, up, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String toast() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** Texts of the shown TextViews under the view, in tree order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
