/*
 * Checks each profile change reachable from the My tab: the change is entered on its screen, then
 * both the tab's label and the stub server's user must show it. Setup signs in one server user,
 * and tearDown runs what is posted, closes the screens MyTab opened and stops the server. Some
 * tests add a server refusal or clear a stored preference to check that the screen stays open or
 * the tab still updates. The font size test follows the new size into a chat opened afterwards.
 */
package net.belnora.estate.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import com.bumptech.glide.request.Request;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.main.activity.ChatServerDetailActivity;
import net.belnora.estate.ui.main.activity.MainActivity;
import net.belnora.estate.ui.mymodule.activity.ChangeFontSizeActivity;
import net.belnora.estate.ui.mymodule.activity.ChangeNameActivity;
import net.belnora.estate.ui.mymodule.activity.ChangePhoneOwnerActivity;
import net.belnora.estate.ui.mymodule.activity.ChangeUserAccountActivity;
import net.belnora.estate.ui.mymodule.activity.NewMessageActivity;
import net.belnora.estate.ui.mymodule.activity.OpenDoorWayActivity;
import net.belnora.estate.ui.mymodule.activity.SelectSexActivity;
import net.belnora.estate.utils.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cwj.imageselect.view.ImageSelectorActivity;
import server.ApiError;
import server.MessageApi;
import server.StubServer;
import server.UploadApi;
import server.User;

/** Each change of the profile, as the My tab shows it and the server holds it. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
    private StubServer server;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        MyTab.closeAll();
        AppTestSupport.stopServer(server);
    }

    @Test
    public void nicknameShowsInMyTab() throws Exception {
        MyTab tab = MyTab.open();
        ChangeNameActivity screen = tab.open(R.id.rl_my_name, ChangeNameActivity.class);
        ((EditText) screen.findViewById(R.id.et_name)).setText("老王");
        // tapAndWaitClose must return true, so the name screen has closed after saving before the
        // tab's label is read.
        assertTrue(MyTab.tapAndWaitClose(screen, R.id.title_right_tv));
        assertEquals("老王", tab.text(R.id.tv_my_name));
        assertEquals("老王", user.nickName);
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        ChangeNameActivity screen = MyTab.open().open(R.id.rl_my_name, ChangeNameActivity.class);
        ((EditText) screen.findViewById(R.id.et_name)).setText("");
        // An empty name is refused at once: the toast is read without waiting, and the screen must
        // stay open.
        MyTab.tap(screen, R.id.title_right_tv);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void usernameShowsInMyTab() throws Exception {
        MyTab tab = MyTab.open();
        ChangeUserAccountActivity screen = tab.open(R.id.rl_modify_user_name, ChangeUserAccountActivity.class);
        EditText name = screen.findViewById(R.id.et_name);
        // A name starting with a digit is refused with a toast, and the same screen then takes
        // "wang9".
        name.setText("9wang");
        MyTab.tap(screen, R.id.title_right_tv);
        assertEquals("用户名首字符不能为数字", ShadowToast.getTextOfLatestToast());
        name.setText("wang9");
        assertTrue(MyTab.tapAndWaitClose(screen, R.id.title_right_tv));
        assertEquals("wang9", tab.text(R.id.tv_modify_user_name));
        // The server must find the same user under the new username.
        assertEquals(user, server.store().findUser("wang9"));
    }

    @Test
    public void sexAndOpenDoorModeShowInMyTab() throws Exception {
        MyTab tab = MyTab.open();
        // A newly signed-in user shows as "男" (male) before any change.
        assertEquals("男", tab.text(R.id.tv_my_gender));
        SelectSexActivity sex = tab.open(R.id.rl_my_gender, SelectSexActivity.class);
        assertTrue(MyTab.tapAndWaitClose(sex, R.id.ll_woman));
        assertEquals("女", tab.text(R.id.tv_my_gender));
        // Choosing woman closes the screen and stores sex 1 on the server.
        assertEquals(1, user.sex);

        OpenDoorWayActivity door = tab.open(R.id.rl_my_open_the_door, OpenDoorWayActivity.class);
        assertEquals("手机摇一摇开门", tab.text(R.id.tv_my_open));
        // The door screen stays open. Each switch tap changes the tab's label behind it and the
        // server's openDoorType, which is 1 for the close-to-door mode and 0 for shake.
        MyTab.tap(door, R.id.switch_sidle);
        assertTrue(AppTestSupport.idleUntil(() -> "手机贴近开门".equals(tab.text(R.id.tv_my_open))));
        assertEquals(1, user.openDoorType);
        MyTab.tap(door, R.id.switch_shark);
        assertTrue(AppTestSupport.idleUntil(() -> "手机摇一摇开门".equals(tab.text(R.id.tv_my_open))));
        assertEquals(0, user.openDoorType);
    }

    /** The server refuses the change: the screen stays, and the stored user and the tab keep the old sex. */
    @Test
    public void refusedSexChangeIsNotStored() throws Exception {
        MyTab tab = MyTab.open();
        // Overrides the server's PUT companyUserSex handler for signed-in calls so that it answers
        // 400 with a message, which the app must show as its toast.
        server.on("PUT", "companyUserSex", StubServer.SIGNED_IN, call -> {
            throw ApiError.code(400, "暂时无法修改");
        });
        SelectSexActivity sex = tab.open(R.id.rl_my_gender, SelectSexActivity.class);
        MyTab.tap(sex, R.id.ll_woman);
        assertTrue(AppTestSupport.idleUntil(() -> "暂时无法修改".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(sex.isFinishing());
        // The locally stored user still has sex 0, the value the tab shows as "男".
        assertEquals(0, PrefsStore.getUserInfo(sex, "user_info").getSex());
        assertEquals("男", tab.text(R.id.tv_my_gender));
    }

    /** No door keys stored yet (their fetch failed): the new mode still reaches the tab. */
    @Test
    public void openDoorModeChangesWithNoKeysStored() throws Exception {
        MyTab tab = MyTab.open();
        // Clears the "door" preferences after the tab has opened, so the door screen finds no
        // stored keys.
        RuntimeEnvironment.getApplication().getSharedPreferences("door", Context.MODE_PRIVATE).edit().clear().commit();
        OpenDoorWayActivity door = tab.open(R.id.rl_my_open_the_door, OpenDoorWayActivity.class);
        MyTab.tap(door, R.id.switch_sidle);
        assertTrue(AppTestSupport.idleUntil(() -> "手机贴近开门".equals(tab.text(R.id.tv_my_open))));
    }

    @Test
    public void noticeSoundSwitchesOff() throws Exception {
        // The notice-sound row is checked as visible with this manufacturer and model set before
        // the tab opens.
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setModel("MI 8");
        MyTab tab = MyTab.open();
        assertEquals(View.VISIBLE, tab.view.findViewById(R.id.rl_my_new_message).getVisibility());
        NewMessageActivity screen = tab.open(R.id.rl_my_new_message, NewMessageActivity.class);
        MyTab.tap(screen, R.id.switch_sound);
        assertTrue(AppTestSupport.idleUntil(() -> "提示音已关闭".equals(ShadowToast.getTextOfLatestToast())));
        // The server and the locally stored user must both hold 0 for the notice voice after it is
        // switched off.
        assertEquals(0, user.openNoticeVoice);
        assertEquals(0, PrefsStore.getUserInfo(screen, "user_info").getOpen_notice_voice());
    }

    @Test
    public void fontSizeRestartsMainWithTheNewSize() throws Exception {
        User colleague = server.createUser("13800000002");
        // Seeds a message from a second user so that the chat opened at the end has text to
        // measure.
        MessageApi.of(server).addText(colleague, user, "在吗");
        ChangeFontSizeActivity screen = MyTab.open().open(R.id.rl_font_size, ChangeFontSizeActivity.class);
        View bar = screen.findViewById(R.id.rangeBar);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the bar's right edge (x = width − 1) select the last step, and the
        // test expects position 5 from it.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() - 1, 1, 0));
        assertTrue(MyTab.tapAndWaitClose(screen, R.id.title_right_tv));
        assertEquals(5, user.fontSizePosition);
        // Saving restarts the main screen, so the next started screen must be MainActivity.
        assertEquals(MainActivity.class.getName(), MyTab.nextScreen(screen).getComponent().getClassName());

        // A chat opened now shows its messages at step 5's size, 22 sp.
        ChatServerDetailActivity chat = MyTab.start(ChatServerDetailActivity.class,
                new Intent(screen, ChatServerDetailActivity.class).putExtra("session_user_id", colleague.id));
        View list = chat.findViewById(R.id.rl_detail);
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.shownText(list, "在吗") != null));
        float size = ((TextView) AppTestSupport.shownText(list, "在吗")).getTextSize();
        // 22 sp is converted to pixels with the chat's display metrics, with a tolerance of 0.01
        // px.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, chat.getResources().getDisplayMetrics()), size, 0.01f);
    }

    @Test
    public void phoneNumberShowsInMyTab() throws Exception {
        MyTab tab = MyTab.open();
        ChangePhoneOwnerActivity screen = tab.open(R.id.rl_my_change_phone_number, ChangePhoneOwnerActivity.class);
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13900000009");
        MyTab.tap(screen, R.id.tv_getcode);
        // Waits until the server holds an SMS code for the new number.
        assertTrue(AppTestSupport.idleUntil(() -> server.store().smsCode("13900000009") != null));
        EditText code = screen.findViewById(R.id.et_code);
        String sent = server.store().smsCode("13900000009");
        // Picks a code that surely differs from the sent one: "2222" if the sent code is "1111",
        // else "1111".
        code.setText(sent.equals("1111") ? "2222" : "1111");
        MyTab.tap(screen, R.id.title_right_tv);
        assertTrue(AppTestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        code.setText(sent);
        assertTrue(MyTab.tapAndWaitClose(screen, R.id.title_right_tv));
        // The tab shows the new number grouped 3-4-4 with spaces, while the server stores it
        // plain.
        assertEquals("139 0000 0009", tab.text(R.id.tv_my_change_phone_number));
        assertEquals("13900000009", user.mobileNumber);
    }

    @Test
    public void avatarFromTheAlbumGoesUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MyTab tab = MyTab.open();
        // The stored user has no avatar yet: the header keeps a default picture where the user taps to change it.
        ImageView head = tab.view.findViewById(R.id.iv_head);
        // The head view's tag is the Glide request, and the wait ends when that request has
        // failed.
        assertTrue(AppTestSupport.idleUntil(() -> head.getTag() instanceof Request && ((Request) head.getTag()).isFailed()));
        assertNotNull(head.getDrawable());
        MyTab.tap(tab.main, R.id.rl_img);
        Dialog picker = ShadowDialog.getLatestDialog();
        AppTestSupport.press(picker.findViewById(R.id.tv_album));
        // The album is started for a result, and its intent is reused below to deliver the result
        // back.
        Intent album = shadowOf(tab.main).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), album.getComponent().getClassName());

        // The album hands back the picked (and cropped) photo.
        File photo = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a 40 × 40 bitmap as a JPEG at quality 90 so that the upload carries a real
            // image.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // Hands back the path in the "outputList" extra as a string list, with RESULT_OK.
        shadowOf(tab.main).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("outputList", picked));

        assertTrue(AppTestSupport.idleUntil(() -> !user.avatarImage.isEmpty()));
        // The regex keeps the digits between "/files/" and the extension, so ".../files/7.jpg"
        // gives "7", the key that UploadApi.file looks up.
        UploadApi.StoredFile stored = UploadApi.of(server).file(user.avatarImage.replaceAll(".*/files/(\\d+)\\..*", "$1"));
        assertEquals("image/jpeg", stored.contentType);
        // The locally stored user's avatar must be the uploaded file's URL.
        assertEquals(stored.url, PrefsStore.getUserInfo(app, "user_info").getAvatar_image());
    }
}
