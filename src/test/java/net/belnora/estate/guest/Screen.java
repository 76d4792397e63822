package net.belnora.estate.guest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.belnora.estate.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens of the visitor and door tests: started and closed as the system does, what their lists show, and
 * taps on them the way a finger does (the lists listen to touches).
 */
public final class Screen {
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    private Screen() {
    }

    /** Starts the activity of the intent as the system does (created, started, resumed, visible). */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return start(type, intent, () -> { });
    }

    /** As start(type, intent), running `created` once the activity is created, before it shows. */
    public static <T extends Activity> T start(Class<T> type, Intent intent, Runnable created) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        STARTED.add(controller);
        created.run();
        controller.start().postCreate(null).resume().visible();
        return controller.get();
    }

    /** Closes the activities the test started, so that nothing of them (EventBus subscriptions...) outlives it. */
    public static void closeAll() {
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            try {
                STARTED.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a step the activity had already gone through
            }
        }
        STARTED.clear();
    }

    /** The next activity started (by anything of the app) of this class, skipping others (guides...); null if none. */
    public static Intent nextStarted(Class<? extends Activity> type) {
        Intent intent;
        do {
            intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null
                || !type.getName().equals(intent.getComponent().getClassName())));
        return intent;
    }

    /** Lays out pending changes and runs the main looper (due tasks only). */
    public static void settle(View view) {
        AppTestSupport.settle(view);
    }

    /** The visible texts of the list `id` of the activity ("" while the list is not there yet, as in a pager). */
    public static String texts(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        return list == null ? "" : texts(list);
    }

    /** The visible texts of a list's rows, each row's TextViews joined by "|", rows by "\n". */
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
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Taps the first row whose texts hold `text`. */
    public static void tap(RecyclerView list, String text) {
        tap(list, text, 0);
    }

    /**
     * Presses the first row whose texts hold `text` as a finger does: the row must be shown at a size a finger can hit
     * (AppTestSupport.press, whose click the row ignores), then it is tapped (the list listens to touches).
     */
    public static void pressRow(RecyclerView list, String text) {
        settle(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findContaining(list.getChildAt(i), text) != null) {
                AppTestSupport.press(list.getChildAt(i));
                break;
            }
        }
        tap(list, text);
    }

    /** Taps the view `viewId` of the first row whose texts hold `text` (0: the text itself). */
    public static void tap(RecyclerView list, String text, int viewId) {
        settle(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            StringBuilder sb = new StringBuilder();
            collect(row, sb);
            if (sb.toString().contains(text)) {
                touch(list, viewId == 0 ? findContaining(row, text) : row.findViewById(viewId));
                return;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\" in:\n" + texts(list));
    }

    /**
     * Presses a control as a finger does (AppTestSupport.press: shown at a size a finger can hit), then lets the
     * main looper run. ButterKnife's click debounce (one click until the
     * main looper runs again) is let go first, as a fresh process has it: a test that ended right after a
     * click leaves it held in this JVM.
     */
    public static void click(View view) {
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppTestSupport.press(view);
    }

    /** Clicks the view showing `text` under root (or the nearest clickable view holding it), as a tap on a tab. */
    public static void click(View root, String text) {
        settle(root);
        View found = AppTestSupport.shownText(root, text);
        if (found == null) {
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
        while (!found.isClickable() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        click(found);
        settle(root);
    }

    /** Whether a view under root shows exactly this text. */
    public static boolean shows(View root, String text) {
        return AppTestSupport.shownText(root, text) != null;
    }

    private static View findContaining(View root, String text) {
        return AppTestSupport.find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown());
    }

    /** Taps the n-th row of a keypad-like list. */
    public static void tapAt(RecyclerView list, int position) {
        settle(list);
        touch(list, list.getLayoutManager().findViewByPosition(position));
    }

    private static void touch(RecyclerView list, View target) {
        AppTestSupport.touch(list, target);
    }
}
