package net.belnora.estate.repair;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.bean.RedPointBean;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.ui.approval.db.PersonDao;
import net.belnora.estate.ui.approval.db.PersonsBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ComplaintApi;
import server.Communities;
import server.ContactsApi;
import server.RepairApi;
import server.Store;
import server.StubServer;
import server.TaskCategories;
import server.User;

/**
 * For the complaint, repair and statistics tests: a customer-care desk on the stubs/ server (me, signed in, a
 * colleague at the desk, a repairman, a community and two task categories), and what a finger does on the screens.
 */
public final class Desk {
    public final StubServer server;
    public final User me;
    public final User colleague;
    public final User worker;
    public final int community;
    public final int plumbing;
    public final int doors;
    public final ComplaintApi complaints;
    public final RepairApi repairs;

    private Desk() throws Exception {
        server = AppTestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        me = AppTestSupport.signIn(server, "13800000001");
        colleague = server.createUser("13800000002");
        worker = server.createUser("13800000003");
        ContactsApi book = ContactsApi.of(server);
        book.addPerson(me, "客服小李", "客服", null);
        book.addPerson(colleague, "客服小张", "客服", null);
        book.addPerson(worker, "王师傅", "维修工", null);
        complaints = ComplaintApi.of(server);
        repairs = RepairApi.of(server);
        complaints.addCustomerCare(me);
        complaints.addCustomerCare(colleague);
        community = Communities.of(server).add("阳光花园");
        plumbing = TaskCategories.of(server).add("水电维修", "#4a90e2");
        doors = TaskCategories.of(server).add("门窗维修", "#f5a623");
        // The work grid's red points as MainActivity stores them from companyNewContentStat (nothing new yet).
        JsonObject menu = new JsonObject();
        for (String list : new String[]{"approval_count", "complaint_count", "repair_count", "bulletin_count",
                "report_count", "task_count", "join_community_count", "business_bulletin_count", "business_news_count"}) {
            menu.add(list, new JsonArray());
        }
        PrefsStore.saveWorkMenu(RuntimeEnvironment.getApplication(), "work_menu",
                new Gson().fromJson(menu, RedPointBean.WorkMenuBean.class));
    }

    public static Desk open() throws Exception {
        return new Desk();
    }

    public void close() {
        AppTestSupport.stopServer(server);
    }

    /** An owner of room 3-201. */
    public static RepairApi.Client owner(String name) {
        return new RepairApi.Client(name, "13900000000", "3-201");
    }

    public static RepairApi.Content says(String text) {
        return new RepairApi.Content(text, Collections.emptyList(), null, 0);
    }

    public static long daysAgo(int days) {
        return System.currentTimeMillis() / 1000 - days * 86400L;
    }

    /** Signs the app in as another server user (new tokens, user_info), as after a login. */
    public void signInAs(User user) throws Exception {
        Store.UserTokens tokens = server.issueUserTokens(user);
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.putAndApply(app, "Authorization", "Bearer " + tokens.user_token);
        SPUtils.putAndApply(app, "Refresh_token", tokens.refresh_token);
        JsonObject info = new JsonObject();
        info.addProperty("id", Integer.parseInt(user.id));
        info.addProperty("mobile_number", user.username);
        info.addProperty("name", ContactsApi.of(server).person(user.id).name);
        PrefsStore.saveUserInfo(app, "user_info", new Gson().fromJson(info, LoginBean.UserInfoBean.class));
    }

    // ---- screens

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The screen the activity started last, started as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        return start(screen, nextIntent(from, screen));
    }

    /** The Intent of the screen the activity started last, which must be `screen`. */
    public static Intent nextIntent(Activity from, Class<?> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        AppTestSupport.idleUntil(() -> {
            // The first-use guide overlays (HighLightActivity) that screens start are passed over.
            while ((next[0] = shadowOf(from).getNextStartedActivity()) != null
                    && next[0].getComponent().getClassName().endsWith(".HighLightActivity")) {
                next[0] = null;
            }
            return next[0] != null;
        });
        Intent started = next[0];
        if (started == null || !started.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", started " + started);
        }
        return started;
    }

    /** What the contact picker leaves behind: the picked people in PersonDao, then RESULT_OK. */
    public void pick(Activity from, User... people) {
        Intent request = shadowOf(from).getNextStartedActivity();
        PersonDao.deleteAll();
        for (User u : people) {
            PersonsBean p = new PersonsBean();
            p.setId(Long.parseLong(u.id));
            p.setName(ContactsApi.of(server).person(u.id).name);
            PersonDao.insertChat(p);
        }
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast with the text shows. */
    public static boolean toasted(String text) throws InterruptedException {
        return AppTestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets `millis` pass frame by frame, drawing each frame (slide animations such as a drawer opening). */
    public static void frames(View view, int millis) {
        settle(view);
        View root = view.getRootView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(frame));
        }
        settle(view);
    }

    /** Lays out pending changes and runs the main looper (due tasks only). */
    public static void settle(View view) {
        AppTestSupport.settle(view);
    }

    /** The shown texts under a view, each followed by "|". */
    public static String texts(View view) {
        settle(view);
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    /** Waits until the view shows the text. */
    public static boolean shows(View view, String text) throws InterruptedException {
        return AppTestSupport.idleUntil(() -> texts(view).contains(text));
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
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

    /** Taps the first row of the list whose texts hold `text` (the lists listen to touches, not clicks). */
    public static void tap(RecyclerView list, String text) {
        settle(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder sb = new StringBuilder();
            collect(list.getChildAt(i), sb);
            if (sb.toString().contains(text)) {
                touch(list, list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\" in: " + texts(list));
    }

    /** Taps the first shown view with the id inside one of the list's rows (a picture in a chat...). */
    public static void touchId(RecyclerView list, int id) throws InterruptedException {
        View[] row = new View[1];
        if (!AppTestSupport.idleUntil(() -> (row[0] = rowShowing(list, id)) != null)) {
            throw new AssertionError("no row shows view " + id);
        }
        touch(list, row[0].findViewById(id));
    }

    /** The first row of the list whose view with the id is shown, null when none. */
    public static View rowShowing(RecyclerView list, int id) {
        settle(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && v.isShown()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger tap on a view inside the list. */
    public static void touch(RecyclerView list, View target) {
        settle(list);
        AppTestSupport.touch(list, target);
    }

    /** Clicks the shown view whose text is exactly `text`, in the newest window that has one (dialogs, pop-ups). */
    public static void click(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            settle(roots.get(i));
            View v = find(roots.get(i), text);
            if (v != null) {
                press(v);
                return;
            }
        }
        StringBuilder shown = new StringBuilder();
        for (View root : roots) {
            shown.append(texts(root)).append('\n');
        }
        throw new AssertionError("no window shows \"" + text + "\":\n" + shown);
    }

    /** Clicks the shown view under root whose text is exactly `text`. */
    public static void click(View root, String text) {
        settle(root);
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("nothing shows \"" + text + "\" in: " + texts(root));
        }
        press(v);
    }

    /** A row of a list must be shown at finger size (AppTestSupport.press, whose click it ignores) and is touched (the lists listen to touches); anything else is clicked. */
    private static void press(View v) {
        for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.getParent() instanceof RecyclerView) {
                AppTestSupport.press(child);
                touch((RecyclerView) child.getParent(), v);
                return;
            }
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view with the id in the newest window that has it, once one does (a dialog still loading). */
    public static void clickId(int id) throws InterruptedException {
        View[] found = new View[1];
        if (!AppTestSupport.idleUntil(() -> (found[0] = byId(id)) != null)) {
            throw new AssertionError("no window has view " + id);
        }
        press(found[0]);
    }

    private static View byId(int id) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /** Turns the shown date picker's wheels (year, month, day) to the date, as a finger spins them. */
    public static void turnWheels(long seconds) throws InterruptedException {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(seconds * 1000);
        if (!AppTestSupport.idleUntil(() -> byId(R.id.year) != null)) {
            throw new AssertionError("no date picker shows");
        }
        ((NumberPicker) byId(R.id.year)).setValue(day.get(Calendar.YEAR));
        ((NumberPicker) byId(R.id.month)).setValue(day.get(Calendar.MONTH) + 1);
        ((NumberPicker) byId(R.id.day)).setValue(day.get(Calendar.DAY_OF_MONTH));
    }

    /** The root views of the windows on screen, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
