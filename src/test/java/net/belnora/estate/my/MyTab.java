package net.belnora.estate.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.main.activity.MainActivity;
import net.belnora.estate.ui.main.fragment.MyFragment;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** MainActivity opened on its "我的" tab (4), and the screens its rows start. */
public final class MyTab {
    /** Every screen started here, destroyed by closeAll (they stay subscribed to the app's EventBus until then). */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    public final MainActivity main;
    public final View view;

    private MyTab(MainActivity main, View view) {
        this.main = main;
        this.view = view;
    }

    public static MyTab open() throws InterruptedException {
        // A returning user: the tab's first-visit guide overlay ("my_page") has been seen.
        RuntimeEnvironment.getApplication().getSharedPreferences("guide_sp", Context.MODE_PRIVATE)
                .edit().putBoolean("my_page", true).commit();
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ViewGroup tabs = main.findViewById(R.id.main_bottom_tablayout);
        try {
            tabs.getChildAt(4).performClick();
        } catch (VerifyError statsSdk) {
            // The pager shows the tab before its listener calls the stats SDK, whose jar fails the JVM's verifier.
        }
        // The home's start-up fetch (counts, then door keys) is in: its answer rewrites the stored user.
        TextView keys = main.findViewById(R.id.tv_open_tip);
        if (!AppTestSupport.idleUntil(() -> "一键开门".contentEquals(keys.getText()))) {
            throw new AssertionError("the home's start-up fetch never ended");
        }
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission requests MainActivity starts with
        }
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return new MyTab(main, f.getView());
            }
        }
        throw new AssertionError("no MyFragment");
    }

    public String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Presses a row and starts the screen it opens. */
    public <T extends Activity> T open(int row, Class<T> screen) {
        AppTestSupport.press(view.findViewById(row));
        Intent next = nextScreen(main);
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("row opened " + next);
        }
        return start(screen, next);
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    /** Destroys the screens started by the test, newest first. */
    public static void closeAll() {
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            ActivityController<?> c = STARTED.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        STARTED.clear();
    }

    /** The next screen the activity started (skipping permission requests and other intents with no component). */
    public static Intent nextScreen(Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() == null) {
            // not a screen of the app
        }
        return next;
    }

    /** Presses a control of the screen and lets the main looper run (also re-arms the views' click debouncing). */
    public static void tap(Activity screen, int id) {
        AppTestSupport.press(screen.findViewById(id));
    }

    /** Presses a control of the screen and waits until the screen has closed. */
    public static boolean tapAndWaitClose(Activity screen, int id) throws InterruptedException {
        AppTestSupport.press(screen.findViewById(id));
        return AppTestSupport.idleUntil(screen::isFinishing);
    }
}
