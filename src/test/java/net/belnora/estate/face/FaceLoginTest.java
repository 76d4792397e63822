/*
 * Covers face registration and face sign-in on FaceLivenessActivity against a stub server, with
 * camera and storage permissions granted and a front camera declared before any face screen
 * starts. FaceCamera.showFaceUntil feeds zero-filled preview frames to the screen's camera field
 * until a condition holds. Each test therefore names the condition that ends its flow: issetFaceId
 * turning 1, the activity finishing, or a failure tip. For the sign-in tests, leftSignedOut first
 * writes the user's info and flags into preferences. startFaceLogin then goes from the launcher
 * through SplashNewActivity and FaceLoginActivity to the face screen in login mode. tearDown runs
 * pending looper work and closes the MyTab-started activities before stopping the server.
 */
package net.belnora.estate.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Collections;

import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.baidu.activity.FaceLivenessActivity;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.my.MyTab;
import net.belnora.estate.ui.door.helper.ConfigPrefs;
import net.belnora.estate.ui.login.activity.FaceLoginActivity;
import net.belnora.estate.ui.main.activity.MainActivity;
import net.belnora.estate.ui.splash.activity.SplashNewActivity;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.view.FaceTipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.FaceApi;
import server.StubServer;
import server.UploadApi;
import server.User;

/** Registering a face (after sign-in, from the My tab), and signing in by face at a later start. */
@RunWith(RobolectricTestRunner.class)
public class FaceLoginTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Granted for the whole test class, since every test here opens the face screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This must run before any face screen starts, because the screen opens the camera
        // declared here.
        FaceCamera.install();
    }

    @After
    public void tearDown() {
        // Pending main-looper work runs first, so posted tasks finish before the activities close
        // and the server stops.
        shadowOf(Looper.getMainLooper()).idle();
        MyTab.closeAll();
        AppTestSupport.stopServer(server);
    }

    @Test
    public void registerFaceAfterSignInMarksTheUserAndOpensMain() throws Exception {
        User user = AppTestSupport.signIn(server, "13800000001");
        // As DoorOpenHelper.gotoFaceOrMain opens it for a user with no face yet.
        Intent intent = new Intent(app, FaceLivenessActivity.class);
        intent.putExtra("is_login", false);
        intent.putExtra("is_from", "other");
        FaceLivenessActivity face = MyTab.start(FaceLivenessActivity.class, intent);

        // The condition polls the User that signIn returned, so the flag must change on that same
        // object for the loop to end.
        assertTrue(FaceCamera.showFaceUntil(face, () -> user.issetFaceId == 1));
        assertEquals(1, FaceApi.of(server).face(user).size());
        // The one registered face refers to an upload whose content type must be an image type.
        assertTrue(UploadApi.of(server).file(FaceApi.of(server).face(user).get(0)).contentType.startsWith("image/"));
        assertTrue(AppTestSupport.idleUntil(() -> face.isFinishing()));
        // Registration finishes the face screen and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartSignsInByFace() throws Exception {
        User user = server.createUser("13800000002");
        // Stores a two-byte upload whose id becomes the user's registered face image.
        int image = UploadApi.of(server).store("face.jpg", new byte[]{(byte) 0xFF, (byte) 0xD8}).id;
        FaceApi.of(server).register(user, Collections.singletonList(image));
        // The user is never signed in through the server: the signed-out state exists only in
        // preferences.
        leftSignedOut(user);

        FaceLivenessActivity face = startFaceLogin();
        // Login mode ends when the screen finishes. Nothing else is awaited.
        assertTrue(FaceCamera.showFaceUntil(face, () -> face.isFinishing()));
        assertEquals(MainActivity.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, FaceApi.of(server).logins(user).size());
        // leftSignedOut stored "1", and the read uses "1" as its default, so "0" can only mean the
        // sign-in wrote it.
        assertEquals("0", SPUtils.get(app, "IS_LOGIN", "1"));
    }

    @Test
    public void faceLoginOfUserWithoutFaceShowsFailure() throws Exception {
        User user = server.createUser("13800000003");
        leftSignedOut(user);
        // This runs after leftSignedOut, so the stored user_info still says a face is set while
        // the server's user says none.
        user.issetFaceId = 0; // the server has no face for the user (e.g. removed on another phone)

        FaceLivenessActivity face = startFaceLogin();
        TextView tips = face.findViewById(R.id.liveness_top_tips);
        assertTrue(FaceCamera.showFaceUntil(face, () -> "刷脸失败".equals(tips.getText().toString())));
        // The failure shows a FaceTipDialog fragment as well as the tip text.
        assertNotNull(face.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FaceTipDialog).findFirst().orElse(null));
        // No login is recorded on the server for the failed attempt.
        assertTrue(FaceApi.of(server).logins(user).isEmpty());
    }

    @Test
    public void myTabFaceRowRegistersFace() throws Exception {
        User user = AppTestSupport.signIn(server, "13800000004");
        MyTab tab = MyTab.open();
        // Before registration, the My tab's face row shows "未开通".
        assertEquals("未开通", tab.text(R.id.tv_face_login));
        FaceLivenessActivity face = tab.open(R.id.rl_face_login, FaceLivenessActivity.class);
        assertTrue(FaceCamera.showFaceUntil(face, face::isFinishing));
        assertEquals("人脸注册成功", ShadowToast.getTextOfLatestToast());
        // After registration, the same row reads "重新注册".
        assertEquals("重新注册", tab.text(R.id.tv_face_login));
        assertEquals(1, user.issetFaceId);
    }

    /** The app as a signed-out face user leaves it: the stored user_info says a face is set. */
    private void leftSignedOut(User user) throws Exception {
        // The flag is set before userInfo is read on the next line, so the stored JSON carries it.
        user.issetFaceId = 1;
        LoginBean.UserInfoBean info = new Gson().fromJson(server.store().userInfo(user), LoginBean.UserInfoBean.class);
        // The key "user_info" matches the one startFaceLogin reads the phone number back from.
        PrefsStore.saveUserInfo(app, "user_info", info);
        SPUtils.putAndApply(app, "IS_LOGIN", "1");
        ConfigPrefs.putBoolean("open", false);
    }

    /** Launcher -> FaceLoginActivity -> its login button -> the face screen in login mode. */
    private FaceLivenessActivity startFaceLogin() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = MyTab.start(SplashNewActivity.class, launch);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The splash screen picks FaceLoginActivity because of the preferences leftSignedOut
        // wrote.
        assertEquals(FaceLoginActivity.class.getName(), next.getComponent().getClassName());
        FaceLoginActivity login = MyTab.start(FaceLoginActivity.class, next);
        String phone = PrefsStore.getUserInfo(login, "user_info").getMobile_number();
        // The mask keeps a fixed "138****" prefix and the digits from index 7 onwards: 13800000002
        // becomes 138****0002.
        assertEquals("138****" + phone.substring(7), ((TextView) login.findViewById(R.id.tv_face_phone)).getText().toString());
        AppTestSupport.press(login.findViewById(R.id.btn_login));
        Intent faceIntent = shadowOf(login).getNextStartedActivity();
        // This confirms the login button asks for login mode, unlike the registration intent built
        // in the first test.
        assertTrue(faceIntent.getBooleanExtra("is_login", false));
        return MyTab.start(FaceLivenessActivity.class, faceIntent);
    }
}
