/*
 * Starts the app through the Ui helper against a stub server with storage permissions granted, and
 * checks where each launch leads by reading the next started intent instead of running it. The
 * ConfigPrefs key "open" selects the path: with the key removed the guide shows, and with it false
 * the launcher picks a login from IS_LOGIN and the stored user_info. tearDown calls Ui.closeAll
 * before stopping the server. allWithId walks the whole view tree because the guide's pages repeat
 * the same view id.
 */
package net.belnora.estate.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.ui.door.helper.ConfigPrefs;
import net.belnora.estate.ui.splash.activity.SplashActivity;
import net.belnora.estate.utils.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;
import server.User;

/** The launcher's routes, the first-run guide, and the older splash with its countdown. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        Ui.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        Ui.closeAll();
        AppTestSupport.stopServer(server);
    }

    /** A first run shows the guide and its privacy summary; its last page leads to code login. */
    @Test
    public void firstRunShowsGuideThenCodeLogin() throws Exception {
        // No "open" key means a first run.
        ConfigPrefs.remove("open");
        Activity splash = Ui.start(Ui.launcher());
        Intent toGuide = Ui.next(splash);
        assertEquals(".ui.guide.activity.GuidanceActivity", toGuide.getComponent().getShortClassName());
        // The splash finishes once it has routed to the guide.
        assertTrue(splash.isFinishing());

        Activity guide = Ui.start(toGuide);
        // The privacy summary is the latest dialog shown when the guide starts.
        android.support.v7.app.AlertDialog privacy = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(privacy.isShowing());

        // swiped to the last page (the banner's own setCurrentItem scrolls only as the pager draws)
        ((android.support.v4.view.ViewPager) guide.findViewById(R.id.vp_banner)).setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Each page has its own tv_experience; the loop keeps the last one that isShown reports
        // visible, which is the current page's. If none is shown, experience stays null.
        TextView experience = null;
        for (View v : allWithId(guide.getWindow().getDecorView(), R.id.tv_experience)) {
            if (v.isShown()) {
                experience = (TextView) v;
            }
        }
        Ui.tap(experience);
        // The tap stores "open" as false; the default of true makes the check fail if nothing was
        // stored.
        assertFalse(ConfigPrefs.getBoolean("open", true));
        Intent toLogin = Ui.next(guide);
        assertEquals(".ui.login.activity.LoginCodeActivity", toLogin.getComponent().getShortClassName());
        assertTrue(toLogin.getBooleanExtra("isCheckVersion", false));
    }

    /** After the guide, a signed-out start goes to the login the stored user had: code login or face login. */
    @Test
    public void signedOutStartGoesToTheStoredUsersLogin() throws Exception {
        ConfigPrefs.putBoolean("open", false);
        // With "open" false and no stored user, the launcher goes to code login.
        assertEquals(".ui.login.activity.LoginCodeActivity", Ui.nextName(Ui.start(Ui.launcher())));

        User user = server.createUser("13800000001");
        // issetFaceId 1 makes the stored user one with face login.
        user.issetFaceId = 1;
        // IS_LOGIN "1" keeps the start signed out while user_info holds the server's record for
        // this user.
        SPUtils.putAndApply(Ui.app(), "IS_LOGIN", "1");
        PrefsStore.saveUserInfo(Ui.app(), "user_info", new Gson().fromJson(server.store().userInfo(user), LoginBean.UserInfoBean.class));
        Intent toFace = Ui.next(Ui.start(Ui.launcher()));
        assertEquals(".ui.login.activity.FaceLoginActivity", toFace.getComponent().getShortClassName());
        assertTrue(toFace.getBooleanExtra("isCheckVersion", false));
    }

    /** The older splash takes an access token and the splash settings, then counts down to the SMS login. */
    @Test
    public void oldSplashCountsDownToLogin() throws Exception {
        Activity splash = Ui.start(new Intent(Ui.app(), SplashActivity.class));
        // Waits until the stored Access_token is one the server has a key for and TIMEOUT has been
        // saved as 3.
        assertTrue(AppTestSupport.idleUntil(() -> server.store().aesKeyOf(
                (String) SPUtils.get(splash, "Access_token", "")) != null
                && (int) SPUtils.get(splash, "TIMEOUT", 0) == 3));
        // The "II" preference must hold that token's key.
        assertEquals(server.store().aesKeyOf((String) SPUtils.get(splash, "Access_token", "")), SPUtils.get(splash, "II", ""));
        // Four seconds of looper time run past the three-second countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(".ui.login.activity.LoginActivity", Ui.nextName(splash));
    }

    /**
     * Depth-first walk that includes the root; matches come out in pre-order.
     */
    private static List<View> allWithId(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(allWithId(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }
}
