package net.belnora.estate.approval;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.estate.AppTestSupport;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.bean.RedPointBean;
import net.belnora.estate.ui.approval.db.PersonDao;
import net.belnora.estate.ui.approval.db.PersonsBean;
import net.belnora.estate.utils.PrefsStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Store;
import server.StubServer;
import server.User;

/** For the approval and task tests: who is signed in, what a screen shows, and taps the way a finger does. */
public final class Ui {
    private Ui() {
    }

    /** A server user with a name, signed in on the app as the login screens leave it. */
    public static User user(StubServer server, String mobile, String name) throws Exception {
        User user = AppTestSupport.signIn(server, mobile);
        user.name = name;
        signInAs(server, user);
        return user;
    }

    /** Signs the app in as an existing server user (new tokens, user_info). */
    public static void signInAs(StubServer server, User user) throws Exception {
        Store.UserTokens tokens = server.issueUserTokens(user);
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.putAndApply(app, "Authorization", "Bearer " + tokens.user_token);
        SPUtils.putAndApply(app, "Refresh_token", tokens.refresh_token);
        JsonObject info = new JsonObject();
        info.addProperty("id", Integer.parseInt(user.id));
        info.addProperty("mobile_number", user.username);
        info.addProperty("name", user.name);
        PrefsStore.saveUserInfo(app, "user_info", new Gson().fromJson(info, LoginBean.UserInfoBean.class));
        // the work tab's red points as MainActivity stores them from companyNewContentStat
        PrefsStore.saveWorkMenu(app, "work_menu", new Gson().fromJson("{\"approval_count\":[],\"complaint_count\":[],"
                + "\"repair_count\":[],\"bulletin_count\":[],\"report_count\":[],\"task_count\":[],"
                + "\"join_community_count\":[],\"business_bulletin_count\":[],\"business_news_count\":[]}",
                RedPointBean.WorkMenuBean.class));
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The screen the activity started last, started as Android would (null when none). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null || !started.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", started " + started);
        }
        return start(screen, started);
    }

    /** What the contact picker leaves behind: the picked people in PersonDao, then RESULT_OK. */
    public static void pick(Activity from, User... people) {
        Intent request = shadowOf(from).getNextStartedActivity();
        PersonDao.deleteAll();
        for (User u : people) {
            PersonsBean p = new PersonsBean();
            p.setId(Long.parseLong(u.id));
            p.setName(u.name);
            PersonDao.insertChat(p);
        }
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, new Intent());
    }

    /** A view of the screen, waiting for it while the screen lays out (pages of a ViewPager come late). */
    @SuppressWarnings("unchecked")
    public static <V extends View> V view(Activity screen, int id) throws InterruptedException {
        View decor = screen.getWindow().getDecorView();
        AppTestSupport.idleUntil(() -> {
            settle(decor);
            return screen.findViewById(id) != null;
        });
        return (V) screen.findViewById(id);
    }

    /** Lays out pending changes and runs the main looper (due tasks only). */
    public static void settle(View view) {
        AppTestSupport.settle(view);
    }

    /** The shown texts under a view, each joined by "|". */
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

    /** Taps the first row of the list whose texts hold `text`. */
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

    /** A finger tap on a view inside the list (the lists listen to touches, not clicks). */
    public static void touch(RecyclerView list, View target) {
        AppTestSupport.touch(list, target);
    }

    /** Lets time pass on the screen, drawing a frame every 16 ms (animations such as a drawer sliding open). */
    public static void pass(Activity screen, long millis) {
        View root = screen.getWindow().getDecorView();
        settle(root);
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            root.draw(canvas);
        }
        settle(root);
    }

    /** A tap on a button: its click, then the main looper runs (the binder's click guard opens again). */
    public static void press(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the first shown view under root whose text is exactly `text`. */
    public static void click(View root, String text) {
        settle(root);
        View v = AppTestSupport.shownText(root, text);
        if (v == null) {
            throw new AssertionError("nothing shows \"" + text + "\" in: " + texts(root));
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> ids(User... users) {
        String[] ids = new String[users.length];
        for (int i = 0; i < users.length; i++) {
            ids[i] = users[i].id;
        }
        return List.of(ids);
    }
}
