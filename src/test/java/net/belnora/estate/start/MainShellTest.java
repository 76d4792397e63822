/*
 * Opens MainActivity for a signed-in user against a stub server. setUp marks the guide as seen,
 * removes the stored reminder time, and places one chat message from colleague 王五 on the server.
 * tab and badge read the bottom tab bar; badge gives the count text only while its view is
 * VISIBLE, and "" otherwise. The tests check the session list, badges and work grid, deleting a
 * session, the once-a-day notification reminder, and the EventBus relays: 34 places a call, 43
 * asks for the camera, and 44 follows when the camera is granted. Relayed records 43 and 44 in the
 * order they are posted.
 */
package net.belnora.estate.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.door.helper.ConfigPrefs;
import net.belnora.estate.ui.main.activity.MainActivity;
import net.belnora.estate.utils.PrefsStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.NewContentApi;
import server.StartApi;
import server.StubServer;
import server.User;

/** The main screen after a signed-in start, its work grid, its message tab and its relays. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    private StubServer server;
    private User user;
    private User colleague;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        Ui.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConfigPrefs.putBoolean("open", false);
        // Without a stored reminder time, the first main screen in each test can show the
        // notification reminder.
        ConfigPrefs.remove("notification_time");
        colleague = server.createUser("13900000002");
        colleague.name = "王五";
        user = AppTestSupport.signIn(server, "13800000001");
        // Gives the user one session with one unread message.
        StartApi.of(server).message(colleague, user, "明天开会");
    }

    @After
    public void tearDown() {
        Ui.closeAll();
        AppTestSupport.stopServer(server);
    }

    private Activity main() throws Exception {
        return Ui.start(new Intent(Ui.app(), MainActivity.class));
    }

    private static View tab(Activity main, int index) {
        return ((ViewGroup) main.findViewById(R.id.main_bottom_tablayout)).getChildAt(index);
    }

    private static String badge(Activity main, int index) {
        TextView num = tab(main, index).findViewById(R.id.tab_item_num);
        return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
    }

    /** A signed-in start goes straight to the main screen: sessions, badges, the server's menu. */
    @Test
    public void signedInStartShowsSessionsAndMenu() throws Exception {
        // New complaint content gives the work tab, and the grid's complaint item, a count of "1".
        NewContentApi.of(server).markNew(user.id, "complaint", 7);
        Intent toMain = Ui.next(Ui.start(Ui.launcher()));
        assertEquals(".ui.main.activity.MainActivity", toMain.getComponent().getShortClassName());
        Activity main = Ui.start(toMain);

        RecyclerView sessions = main.findViewById(R.id.rlv_conversation);
        // Tab 0 is the message tab; its badge counts the one unread message.
        assertTrue(AppTestSupport.idleUntil(() -> sessions.getAdapter().getItemCount() == 1 && "1".equals(badge(main, 0))));
        assertTrue(Ui.texts(sessions).containsAll(List.of("王五", "明天开会", "1")));
        // The door tip reads "一键开门" once the main screen has loaded; door keys are then stored
        // under "door".
        assertTrue(AppTestSupport.idleUntil(() -> "一键开门".equals(((TextView) main.findViewById(R.id.tv_open_tip)).getText().toString())));
        assertEquals("1", badge(main, 1));
        assertNotNull(PrefsStore.getDoorKeys(main, "door"));

        Ui.tap(tab(main, 1));
        RecyclerView grid = main.findViewById(R.id.rlv_work);
        // The grid shows exactly the menus the stub server returns.
        assertTrue(AppTestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == StartApi.WORK_MENUS.length));
        List<String> shown = Ui.texts(grid);
        assertTrue(shown.containsAll(List.of(StartApi.WORK_MENUS)));
        // Each badge's text comes just before its menu name in the collected texts, so the item
        // before "投诉建议" is its count.
        assertEquals("1", shown.get(shown.indexOf("投诉建议") - 1));
        // The title shows the default company's name.
        assertEquals(server.store().defaultCompany().name, ((TextView) main.findViewById(R.id.tv_title_middle)).getText().toString());
        // Row 0 of the grid opens the suggestion list.
        Ui.tapRow(grid, 0);
        assertEquals(".ui.suggest.activity.SuggestListActivity", Ui.nextName(main));
    }

    /** A long press deletes a session after confirming; the server no longer lists it. */
    @Test
    public void deleteSession() throws Exception {
        Activity main = main();
        RecyclerView sessions = main.findViewById(R.id.rlv_conversation);
        assertTrue(AppTestSupport.idleUntil(() -> sessions.getAdapter().getItemCount() == 1));
        // The list drops a reload asked for within 500 ms (wall clock) of the last one; a user's press comes later.
        Thread.sleep(600);
        Ui.longPressRow(sessions, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // btn_pos confirms the deletion.
        Ui.tap(confirm.findViewById(R.id.btn_pos));
        // The wait needs both the server's session list to be empty and the list to show its
        // empty-state text.
        assertTrue(AppTestSupport.idleUntil(() -> StartApi.of(server).sessions(user).isEmpty()
                && Ui.texts(sessions).contains("暂无聊天对话")));
    }

    /** With notifications off the reminder shows once a day; "去开启" opens the app's notification settings. */
    @Test
    public void notificationReminderOncePerDay() throws Exception {
        // Reports notifications as disabled to the app.
        shadowOf((NotificationManager) Ui.app().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        FragmentActivity main = (FragmentActivity) main();
        // The reminder is a support DialogFragment under the empty tag, shown as the main screen
        // starts.
        DialogFragment reminder = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(reminder.getDialog().isShowing());
        Ui.tap(reminder.getDialog().findViewById(R.id.tv_open));
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, Ui.next(main).getAction());

        // A second main screen on the same day shows no reminder.
        FragmentActivity again = (FragmentActivity) main();
        assertNull(again.getSupportFragmentManager().findFragmentByTag(""));
    }

    /** The main screen places the calls and asks for the camera that its tabs request through events. */
    @Test
    public void callAndCameraRelay() throws Exception {
        Ui.grant(Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        Activity main = main();
        // Event 34 with a number makes the main screen start an ACTION_CALL intent for tel: plus
        // that number.
        EventBus.getDefault().post(new EventCenter(34, "13900000002"));
        Intent call = Ui.next(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());

        Relayed relayed = new Relayed();
        EventBus.getDefault().register(relayed);
        try {
            // With the camera granted, the main screen answers request 43 with 44 during the post.
            EventBus.getDefault().post(new EventCenter(43));
            assertEquals(List.of(43, 44), relayed.codes);

            // Camera denied and a rationale due: posting 43 asks for the permission, and a denied
            // result only brings the toast.
            shadowOf(Ui.app()).denyPermissions(Manifest.permission.CAMERA);
            shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
            EventBus.getDefault().post(new EventCenter(43));
            main.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals("请打开权限，以便功能正常使用", Ui.toast());
            // The denied request adds only the 43 that was posted, with no 44 after it.
            assertEquals(List.of(43, 44, 43), relayed.codes);
        } finally {
            EventBus.getDefault().unregister(relayed);
        }
    }

    /** A tab waiting for the camera: it hears the request (43) and the grant (44). */
    public static class Relayed {
        /**
         * Event codes in the order they were received.
         */
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void onEvent(EventCenter event) {
            // Only the camera request (43) and grant (44) codes are kept.
            if (event.getEventCode() == 43 || event.getEventCode() == 44) {
                codes.add(event.getEventCode());
            }
        }
    }
}
