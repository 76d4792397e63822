/*
 * Shares door keys with a guest through GuestAuthorizedActivity, reached from the work grid on
 * MainActivity's second tab, against a stub server holding the signed-in user's keys. The main
 * test ticks two of three keys after pressing the title button, picks the second row of the time
 * picker and submits. It then checks the server's one recorded share: its key ids in tick order,
 * and an expiry of 00:59:59 less than two days ahead. The other tests cover pressing share with
 * nothing ticked, and an empty key list in which the title button is hidden. tearDown closes the
 * screens Screen started before stopping the server.
 */
package net.belnora.estate.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.Arrays;
import java.util.Calendar;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.guest.Screen;
import net.belnora.estate.ui.doorzhiguo.activity.GuestAuthorizedActivity;
import net.belnora.estate.ui.filemanager.view.CheckBox;
import net.belnora.estate.ui.main.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.DoorApi;
import server.StubServer;
import server.User;

/** The work grid's visitor authorisation shares door keys with a guest until a chosen time. */
@RunWith(RobolectricTestRunner.class)
public class ShareKeysTest {
    /**
     * Used to build the intent that starts MainActivity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private DoorApi doors;
    private User me;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        doors = DoorApi.of(server);
        me = AppTestSupport.signIn(server, "13800000001");
        // Set on the signed-in User before any screen opens, so every test here runs with this
        // door type.
        me.openDoorType = 2;
    }

    @After
    public void tearDown() {
        Screen.closeAll();
        AppTestSupport.stopServer(server);
    }

    /** The work grid's 访客授权, showing the user's keys. */
    private GuestAuthorizedActivity openAuthorisation() throws Exception {
        MainActivity main = Screen.start(MainActivity.class, new Intent(app, MainActivity.class));
        ((ViewGroup) main.findViewById(R.id.main_bottom_tablayout)).getChildAt(1).performClick();
        // The work grid fills asynchronously, so the test waits for the 访客授权 item before tapping
        // it.
        assertTrue(AppTestSupport.idleUntil(() -> Screen.texts(main, R.id.rlv_work).contains("访客授权")));
        Screen.tap(main.findViewById(R.id.rlv_work), "访客授权");
        // Under Robolectric, tapping only records the started intent, so the test starts
        // GuestAuthorizedActivity itself from that recorded intent.
        return Screen.start(GuestAuthorizedActivity.class, Screen.nextStarted(GuestAuthorizedActivity.class));
    }

    @Test
    public void twoKeysSharedUntilTomorrow() throws Exception {
        DoorApi.DoorKey east = doors.addKey(me, "1号楼东门", "DOOR-0001");
        // The middle key is left unticked, and its id must not appear in the share.
        doors.addKey(me, "2号楼西门", "DOOR-0002");
        DoorApi.DoorKey garage = doors.addKey(me, "地库入口", "DOOR-0003");
        GuestAuthorizedActivity keys = openAuthorisation();
        RecyclerView list = keys.findViewById(R.id.rlv_door_list);
        // 地库入口 is the last key added, so waiting for it means the list shows all three.
        assertTrue(AppTestSupport.idleUntil(() -> Screen.texts(list).contains("地库入口")));

        // The title button is pressed before the rows, so the following row taps tick keys.
        Screen.click(keys.findViewById(R.id.title_right_tv));
        Screen.tap(list, "1号楼东门");
        Screen.tap(list, "地库入口");
        Screen.settle(list);
        int shownTicked = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.cb_select);
            // A box counts only if it is checked and laid out with a height. With east and garage
            // ticked out of three rows, the total is 2.
            shownTicked += box.isChecked() && box.getHeight() > 0 ? 1 : 0;
        }
        assertEquals(2, shownTicked);
        // Share opens the time picker, whose options1 wheel is set directly below.
        Screen.click(keys.findViewById(R.id.tv_share));
        ((NumberPicker) keys.findViewById(R.id.options1)).setValue(1);
        Screen.click(keys.findViewById(R.id.btnSubmit));

        // Success is detected by the dialog whose decor view shows "门禁钥匙分享", not by a toast.
        assertTrue(AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && Screen.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "门禁钥匙分享")));
        assertEquals(1, doors.shares(me).size());
        DoorApi.Share share = doors.shares(me).get(0);
        // The ids are listed in the order the keys were ticked: east, then garage.
        assertEquals(Arrays.asList(east.id, garage.id), share.keyIds);
        // the second row (tomorrow), its first hour: the last second of 0点 tomorrow
        Calendar expiry = Calendar.getInstance();
        // The share stores expiry in seconds, so it is multiplied by 1000 for Calendar.
        expiry.setTimeInMillis(share.expiry * 1000);
        // Calendar.getInstance uses the default time zone, so the hour is checked in local time.
        assertEquals(Arrays.asList(0, 59, 59), Arrays.asList(expiry.get(Calendar.HOUR_OF_DAY),
                expiry.get(Calendar.MINUTE), expiry.get(Calendar.SECOND)));
        long ahead = share.expiry - System.currentTimeMillis() / 1000;
        // This loose bound is the only check that the expiry falls on tomorrow. At 10:00:00,
        // tomorrow's 00:59:59 is 53999 s ahead, well under 172800.
        assertTrue(ahead > 0 && ahead < 2 * 24 * 3600);
    }

    @Test
    public void sharingWithoutAKeyIsRefused() throws Exception {
        doors.addKey(me, "1号楼东门", "DOOR-0001");
        GuestAuthorizedActivity keys = openAuthorisation();
        assertTrue(AppTestSupport.idleUntil(() -> Screen.texts(keys, R.id.rlv_door_list).contains("1号楼东门")));
        Screen.click(keys.findViewById(R.id.title_right_tv));
        Screen.click(keys.findViewById(R.id.tv_share));
        assertEquals("请选择要分享的钥匙", ShadowToast.getTextOfLatestToast());
        assertTrue(doors.shares(me).isEmpty());
    }

    @Test
    public void withoutKeysThereIsNothingToShare() throws Exception {
        GuestAuthorizedActivity keys = openAuthorisation();
        // With no keys, the empty-state text is shown as a row of the list itself.
        assertTrue(AppTestSupport.idleUntil(() -> Screen.texts(keys, R.id.rlv_door_list).contains("您还没有可使用的钥匙哦")));
        // GONE means there is no title button to tick keys with.
        assertEquals(android.view.View.GONE, keys.findViewById(R.id.title_right_tv).getVisibility());
    }
}
