/*
 * Walks the app screen by screen and records what each shows, without asserting anything about the
 * content. run seeds the server and grants permissions, then walk follows the screen chain. Each
 * step reads the intent the previous activity recorded (next) and builds that activity (start), so
 * every screen depends on the one before having started another. capture uses the shot counter for
 * file names. It draws the decor view plus any showing dialog into one bitmap and writes the
 * visible texts and the latest toast beside it. idle, waitFor and settle let the main looper and
 * network replies catch up before a screen is read.
 */
package net.belnora.estate.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.guide.activity.FragmentBanner;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.NewContentApi;
import server.StartApi;
import server.StubServer;
import server.User;

/**
 * Runs the program: starts the stubs/ server with a staff user, then the app under Robolectric from the manifest's
 * launcher through its Application, the way a first-time user goes: the guide, code sign-in with the code the
 * server "sent", then the main screen's tabs. Each screen is written under target/app-run/ (or -Destate.run.dir)
 * as NN-name.png (drawn with Robolectric's native graphics) and NN-name.txt (the texts it shows).
 * Not part of the test run: mvn -B test -Dtest=AppRun -Destate.run=true
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {
    /**
     * The staff user's phone, typed at login and used as the key for the SMS code the server
     * stored.
     */
    private static final String PHONE = "13800000001";

    /**
     * Chosen in run. capture writes every png and txt here, overwriting files of the same name
     * from earlier runs.
     */
    private File dir;
    /**
     * Pre-incremented in capture, so names start at 01 and follow the walk's order.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        // Without the property the test is reported as skipped, not failed, so ordinary test runs
        // pass over it.
        Assume.assumeTrue("run with -Destate.run=true", Boolean.getBoolean("estate.run"));
        dir = new File(System.getProperty("estate.run.dir", "target/app-run"));
        dir.mkdirs();
        StubServer server = AppTestSupport.startServer();
        // The finally block stops the server even when a step of the walk throws.
        try {
            User user = server.createUser(PHONE);
            user.name = "张三";
            user.roleName = "客服主管";
            user.issetFaceId = 1;
            user.password = "abc12345";
            User colleague = server.createUser("13900000002");
            colleague.name = "李四";
            // Gives the user one conversation, so the main screen's session list has a row; walk
            // waits for that row.
            StartApi.of(server).message(colleague, user, "明天上午九点开会");
            NewContentApi.of(server).markNew(user.id, "complaint", 1);
            System.out.println("[app-run] stubs/ server at " + server.baseUrl() + ", user " + PHONE);
            acceptPermissions();
            walk(server);
        } finally {
            AppTestSupport.stopServer(server);
        }
        System.out.println("[app-run] screens written to " + dir.getAbsolutePath());
    }

    private void walk(StubServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts from the package's launch intent, as the launcher icon would, so the first screen
        // is whatever the manifest declares.
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        capture(splash, "launcher");

        // next throws with the splash's name if it started nothing, so a broken transition fails
        // here.
        Activity guide = start(next(splash));
        capture(guide, "guide-privacy");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        capture(guide, "guide");
        FragmentBanner banner = guide.findViewById(R.id.banner_guidance);
        // Jumps to banner page 3, then advances the looper two seconds of virtual time so delayed
        // paging work runs before the capture.
        banner.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        capture(guide, "guide-last-page");
        // Clicks only tv_experience views that are shown, meaning they and all their parents are
        // visible. Copies hidden on other pages are not tapped.
        for (View v : shownWithId(guide.getWindow().getDecorView(), R.id.tv_experience)) {
            click(v);
        }

        Activity login = start(next(guide));
        // No single view marks the login screen as loaded, so it waits about a second instead.
        settle();
        capture(login, "code-login");
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        click(login.findViewById(R.id.tv_getcode));
        // The button's label ends with 秒 once the countdown starts, which happens after a code has
        // been requested.
        waitFor(() -> ((TextView) login.findViewById(R.id.tv_getcode)).getText().toString().endsWith("秒"));
        ((EditText) login.findViewById(R.id.et_code)).setText(server.store().smsCode(PHONE));
        capture(login, "code-login-filled");
        click(login.findViewById(R.id.btn_login));
        // peek leaves the intent in place for next(login) to take.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        Activity main = start(next(login));
        RecyclerView sessions = main.findViewById(R.id.rlv_conversation);
        // Main is ready once the session list has a row and tv_open_tip reads 一键开门, both of which
        // come from server answers.
        waitFor(() -> sessions.getAdapter() != null && sessions.getAdapter().getItemCount() > 0
                && "一键开门".equals(((TextView) main.findViewById(R.id.tv_open_tip)).getText().toString()));
        capture(main, "main-messages");
        ViewGroup tabs = main.findViewById(R.id.main_bottom_tablayout);
        // Bottom tabs are taken by index: 1 work, 3 contacts, 4 my. Tab 2 is not visited.
        click(tabs.getChildAt(1));
        RecyclerView grid = main.findViewById(R.id.rlv_work);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        capture(main, "main-work");
        click(tabs.getChildAt(3));
        settle();
        capture(main, "main-contacts");
        click(tabs.getChildAt(4));
        settle();
        capture(main, "main-my");
    }

    // ---- acting as the user

    /** The user allows every permission the app asks for. */
    private static void acceptPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS fills requestedPermissions from the manifest. Granting them all before
        // any screen starts makes the app's permission checks pass.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // The intent must name its component, because the class is loaded from that name. An
        // implicit intent has no component here.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs work the new activity posted during setup before it is used.
        idle();
        return activity;
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so the next call on the same
        // activity sees a later start or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(activity.getClass().getSimpleName() + " started no screen");
        }
        return intent;
    }

    private static void click(View view) {
        view.performClick();
        // Runs whatever the click posted to the main looper.
        idle();
    }

    private static void idle() {
        // Runs tasks due now without moving the virtual clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A timeout becomes an AssertionError, which ends the walk.
        if (!AppTestSupport.idleUntil(condition)) {
            throw new AssertionError("the screen did not get there");
        }
    }

    /** Lets network answers arrive for a second. */
    private static void settle() throws InterruptedException {
        // 25 rounds of 40 ms is about one second of real time. Each round idles the looper so
        // callbacks posted by network threads run. The final idle catches those posted during the
        // last sleep.
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(40);
        }
        idle();
    }

    // ---- writing what a screen shows

    private void capture(Activity activity, String name) throws Exception {
        idle();
        // %02d pads the counter. The eighth capture, main-work, becomes 08-main-work.
        String base = String.format("%02d-%s", ++shot, name);
        View decor = activity.getWindow().getDecorView();
        // The decor must be laid out, because Bitmap.createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        List<String> texts = new ArrayList<>();
        texts(decor, texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // && binds tighter than ||, so the test reads as showing and (no owner or owned by
            // this activity).
            if (dialog.isShowing() && dialog.getOwnerActivity() == null || dialog.isShowing() && dialog.getOwnerActivity() == activity) {
                View window = dialog.getWindow().getDecorView();
                // Each such dialog dims what is drawn so far, then is drawn centred. A 720 px wide
                // bitmap and a 600 px wide dialog give a 60 px shift.
                canvas.drawColor(0x66000000);
                canvas.save();
                canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
                texts.add("-- dialog --");
                texts(window, texts);
            }
        }
        // The latest toast may have appeared on an earlier screen, so a txt file can repeat one.
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            texts.add("-- last toast: " + toast);
        }
        try (OutputStream out = new FileOutputStream(new File(dir, base + ".png"))) {
            // PNG is lossless and the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // UTF-8 keeps the Chinese texts as shown.
        try (PrintWriter out = new PrintWriter(new File(dir, base + ".txt"), StandardCharsets.UTF_8.name())) {
            out.println(activity.getClass().getSimpleName());
            for (String t : texts) {
                out.println(t);
            }
        }
        System.out.println("[app-run] " + base + ": " + activity.getClass().getSimpleName() + " " + texts);
    }

    /** The texts on screen under a view: TextViews' text, or an empty field's hint in brackets. */
    private static void texts(View v, List<String> out) {
        // Skips views that are hidden or have no visible area on screen. The subtree below is
        // skipped with them.
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // A TextView with empty text adds nothing unless it is an EditText with a hint.
            if (t.getText().length() > 0) {
                out.add(t.getText().toString());
            } else if (v instanceof EditText && t.getHint() != null) {
                out.add("[" + t.getHint() + "]");
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Depth first, parents before children. A view that is not shown prunes its whole subtree.
     */
    private static List<View> shownWithId(View root, int id) {
        List<View> out = new ArrayList<>();
        if (!root.isShown()) {
            return out;
        }
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(shownWithId(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }
}
