/*
 * Exercises the app-level rows of the My tab against a stub server: changing the password and
 * signing in with it, logging out, the version check with its download and install, clearing the
 * cache, the privacy and help rows, and the about screen's hidden log panel. Each test signs in
 * one server user in setUp, opens screens through MyTab, and waits on toasts, dialogs or stored
 * preferences through AppTestSupport.idleUntil. The update tests share newerVersion,
 * updateDialogOfMain and startDownload, which must run in that order: configure the server, let
 * the main screen offer the dialog, then start the download service by hand.
 */
package net.belnora.estate.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.login.activity.LoginCodeActivity;
import net.belnora.estate.ui.login.activity.LoginPswActivity;
import net.belnora.estate.ui.mymodule.activity.AbountActivity;
import net.belnora.estate.ui.mymodule.activity.modifyPasswordActivity;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.view.fileload.DownLoadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StartApi;
import server.Store;
import server.StubServer;
import server.UploadApi;
import server.User;

/** Password, log out, app update, cache, privacy and help, about. */
@RunWith(RobolectricTestRunner.class)
public class MyAppTest {
    private StubServer server;
    private User user;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, "13800000001");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Runs what is still posted while the screens and the server still exist, before closing
        // and stopping them.
        shadowOf(Looper.getMainLooper()).idle();
        MyTab.closeAll();
        AppTestSupport.stopServer(server);
    }

    @Test
    public void newPasswordSignsInAndTheOldIsRefused() throws Exception {
        user.password = "oldpass1";
        modifyPasswordActivity screen = MyTab.open().open(R.id.rl_my_psw, modifyPasswordActivity.class);
        EditText fresh = screen.findViewById(R.id.et_new_password);
        // Chinese text is rejected as it is typed: a toast shows and the field is cleared before
        // anything is submitted.
        fresh.setText("新密码123");
        assertEquals("密码不能为中文，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertEquals("", fresh.getText().toString());
        ((EditText) screen.findViewById(R.id.et_original_password)).setText("oldpass1");
        fresh.setText("newpass2");
        // The original password is filled in before saving, and the toast confirms that the server
        // took the change.
        assertTrue(MyTab.tapAndWaitClose(screen, R.id.title_right_tv));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        LoginPswActivity login = MyTab.start(LoginPswActivity.class, new Intent(app, LoginPswActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText(user.mobileNumber);
        ((EditText) login.findViewById(R.id.et_password)).setText("oldpass1");
        MyTab.tap(login, R.id.btn_login);
        assertTrue(AppTestSupport.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) login.findViewById(R.id.et_password)).setText("newpass2");
        // The current token is kept so that the wait below can tell when a new sign-in has stored
        // a different one.
        String before = (String) SPUtils.get(app, "Authorization", "");
        MyTab.tap(login, R.id.btn_login);
        assertTrue(AppTestSupport.idleUntil(() -> !before.equals(SPUtils.get(app, "Authorization", ""))));
        // Strips the "Bearer " prefix that the Authorization preference carries, as
        // People.signInAs writes it.
        String token = ((String) SPUtils.get(app, "Authorization", "")).substring("Bearer ".length());
        // The new token must map back to the same server user.
        assertEquals(user, server.store().userOf(token));
    }

    @Test
    public void codeTypedFirstStillChangesByTheOriginalPassword() throws Exception {
        // A verification code typed first does not block a change made with the original password,
        // and the server's stored password must become the new one.
        user.password = "oldpass1";
        modifyPasswordActivity screen = MyTab.open().open(R.id.rl_my_psw, modifyPasswordActivity.class);
        ((EditText) screen.findViewById(R.id.et_code)).setText("1234");
        ((EditText) screen.findViewById(R.id.et_original_password)).setText("oldpass1");
        ((EditText) screen.findViewById(R.id.et_new_password)).setText("newpass2");
        assertTrue(MyTab.tapAndWaitClose(screen, R.id.title_right_tv));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass2", user.password);
    }

    @Test
    public void logOutReturnsToLogin() throws Exception {
        // Read before logging out so that the server-side state of this token can be checked
        // afterwards.
        String token = ((String) SPUtils.get(app, "Authorization", "")).substring("Bearer ".length());
        MyTab tab = MyTab.open();
        MyTab.tap(tab.main, R.id.tv_exit);
        Dialog exit = ShadowDialog.getLatestDialog();
        AppTestSupport.press(exit.findViewById(R.id.tv_exit_sure));
        assertTrue(AppTestSupport.idleUntil(() -> tab.main.isFinishing()));
        assertEquals(LoginCodeActivity.class.getName(), MyTab.nextScreen(tab.main).getComponent().getClassName());
        // IS_LOGIN goes from "0", which People.signInAs writes for a signed-in app, to "1".
        assertEquals("1", SPUtils.get(app, "IS_LOGIN", "0"));
        assertNull(PrefsStore.getUserInfo(app, "user_info"));
        // The server no longer knows the old token after logout.
        assertEquals(Store.UserTokenState.UNKNOWN, server.store().userTokenState(token));
    }

    @Test
    public void noUpdateWhenTheServerVersionIsOlder() throws Exception {
        // With this value the version check must end in the toast saying the app is already the
        // latest.
        StartApi.of(server).appVersion = "2021082900";
        MyTab.tap(MyTab.open().main, R.id.rl_my_version_update);
        assertTrue(AppTestSupport.idleUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        StartApi version = newerVersion(0);
        // Uploads 65,536 zero bytes (64 × 1024) and points the update at the stored file's URL.
        version.appUpdateUrl = UploadApi.of(server).store("estate.apk", new byte[64 * 1024]).url;
        Dialog update = updateDialogOfMain();
        assertEquals("修复问题", ((TextView) update.findViewById(R.id.txt_msg)).getText().toString());
        TextView button = update.findViewById(R.id.btn_update);
        startDownload(button);
        assertTrue(AppTestSupport.idleUntil(() -> "立即安装".equals(button.getText().toString())));
        // The APK is saved under the app's external downloads folder, named by the last path
        // segment of the URL, and must hold all 65,536 bytes.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                version.appUpdateUrl.substring(version.appUpdateUrl.lastIndexOf('/') + 1));
        assertEquals(64 * 1024, apk.length());
        AppTestSupport.press(button);
        Intent install;
        // Other activity starts may be queued on the application, so they are skipped until the
        // ACTION_VIEW intent for installing appears.
        do {
            install = shadowOf(app).getNextStartedActivity();
        } while (install != null && !Intent.ACTION_VIEW.equals(install.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void failedDownloadOffersTheUpdateAgain() throws Exception {
        // A forced update points at a /files URL that no upload in this test created, so the
        // download fails.
        newerVersion(1).appUpdateUrl = "http://127.0.0.1:" + server.port() + "/files/999.apk";
        Dialog update = updateDialogOfMain();
        TextView button = update.findViewById(R.id.btn_update);
        startDownload(button);
        assertTrue(AppTestSupport.idleUntil(() -> "更新失败，请重试".equals(ShadowToast.getTextOfLatestToast())));
        // After the failure the dialog stays open, with its button enabled and relabeled for a
        // retry.
        assertTrue(update.isShowing());
        assertTrue(button.isEnabled());
        assertEquals("立刻更新", button.getText().toString());
    }

    /** The server offers a newer version than the app's (auto_update 0: skippable, 1: forced). */
    private StartApi newerVersion(int autoUpdate) {
        // The update tests treat 2021082902 as newer than the app's version, and the description
        // is the text the dialog must show.
        StartApi start = StartApi.of(server);
        start.appVersion = "2021082902";
        start.appVersionDesc = "修复问题";
        start.appAutoUpdate = autoUpdate;
        return start;
    }

    /** MainActivity checks the version once the door keys have come, and offers the update. */
    private Dialog updateDialogOfMain() throws Exception {
        MyTab.open();
        // Checking for btn_update means that only the update dialog ends the wait, not whatever
        // other dialog is the latest.
        assertTrue(AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null));
        return ShadowDialog.getLatestDialog();
    }

    /** 立刻更新, then the download service runs. */
    private void startDownload(TextView button) {
        assertEquals("立刻更新", button.getText().toString());
        AppTestSupport.press(button);
        // Pressing the button only queues the service start on the application, and the test reads
        // that intent back.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        // Robolectric does not run queued services, so the test creates DownLoadService itself and
        // delivers the intent with flags 0 and start id 1.
        Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
    }

    @Test
    public void clearCacheEmptiesIt() throws Exception {
        // 4096 bytes in the cache directory make the size label something other than "0K".
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "img.tmp"))) {
            out.write(new byte[4096]);
        }
        MyTab tab = MyTab.open();
        assertFalse("0K".equals(tab.text(R.id.tv_my_del)));
        MyTab.tap(tab.main, R.id.rl_my_del);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        AppTestSupport.press(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(AppTestSupport.idleUntil(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast())));
        // After clearing, the label reads "0K", and a second tap shows the no-cache toast at once,
        // with no wait.
        assertEquals("0K", tab.text(R.id.tv_my_del));
        MyTab.tap(tab.main, R.id.rl_my_del);
        assertEquals("没有缓存啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacySummaryAndHelp() throws Exception {
        MyTab tab = MyTab.open();
        MyTab.tap(tab.main, R.id.rl_privacy);
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // The privacy dialog's message must be exactly the tip_content string resource.
        assertEquals(app.getString(R.string.tip_content),
                ((TextView) privacy.findViewById(android.R.id.message)).getText().toString());
        MyTab.tap(tab.main, R.id.rl_my_help_center);
        assertEquals("WebView显示", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsVersionAndHidesTheLogPanel() throws Exception {
        AbountActivity about = MyTab.open().open(R.id.rl_my_about, AbountActivity.class);
        // The about screen shows "2.2.8" as the app version and a non-empty device number.
        assertEquals("2.2.8", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertFalse(((TextView) about.findViewById(R.id.tv_device_number)).getText().toString().isEmpty());
        View logPanel = about.findViewById(R.id.rl_log_view);
        assertEquals(View.GONE, logPanel.getVisibility());
        // A phone has been up longer than the 3 s window of the five taps.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        // Four presses on the logo within the window leave the panel hidden, and the fifth reveals
        // it.
        for (int i = 0; i < 4; i++) {
            AppTestSupport.press(about.findViewById(R.id.iv_logo));
        }
        assertEquals(View.GONE, logPanel.getVisibility());
        AppTestSupport.press(about.findViewById(R.id.iv_logo));
        assertEquals(View.VISIBLE, logPanel.getVisibility());
    }
}
