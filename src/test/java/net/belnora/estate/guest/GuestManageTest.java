/*
 * Seeds one visitor expected now and one expected three days back and marked invalid. It then
 * opens the visitor manager and checks its two tabs. The today tab lists only the first visitor,
 * and the all-visitors tab lists both.
 */
package net.belnora.estate.guest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.guest.activity.GuestManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GuestApi;
import server.StubServer;
import server.User;

/** The visitor manager (reached through its manifest entry): today's and all visitors in two tabs. */
@RunWith(RobolectricTestRunner.class)
public class GuestManageTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        User me = AppTestSupport.signIn(server, "13800000001");
        GuestApi guests = GuestApi.of(server);
        GuestApi.Community c = guests.addCommunity("阳光花园");
        c.addPassUser(me, "王保安", "保安");
        guests.addGuest(c, "1234").visitor("李四", 0, "13912345678").resident("1-1201", "张三", "13700000000");
        // Expected time in seconds: now in ms divided by 1000, minus 3 × 24 × 3600 = 259,200
        // seconds, three days before now.
        guests.addGuest(c, "5678").visitor("赵六", 1, "13912340000").resident("2-0301", "钱七", "13700000001")
                .expected(System.currentTimeMillis() / 1000 - 3 * 24 * 3600).status(GuestApi.INVALID);
    }

    @After
    public void tearDown() {
        Screen.closeAll();
        AppTestSupport.stopServer(server);
    }

    @Test
    public void todayTabThenAllTab() throws Exception {
        GuestManageActivity manage = Screen.start(GuestManageActivity.class, new Intent(RuntimeEnvironment.getApplication(), GuestManageActivity.class));
        // The first tab fills from the server asynchronously, so the test waits for a row before
        // asserting.
        assertTrue(AppTestSupport.idleUntil(() -> Screen.texts(manage, R.id.rlv_today_guest).contains("李四")));
        assertFalse(Screen.texts(manage, R.id.rlv_today_guest).contains("赵六"));

        // Screen.click(root, text) climbs from the tab's label to its nearest clickable parent, as
        // a finger tap on the tab would.
        Screen.click(manage.findViewById(R.id.guest_tab_layout), "全部访客");
        // The all-visitors list may not exist until its tab is shown; Screen.texts then gives "",
        // so the wait keeps polling.
        assertTrue(AppTestSupport.idleUntil(() -> Screen.texts(manage, R.id.rlv_all_guest).contains("赵六")));
        assertTrue(Screen.texts(manage, R.id.rlv_all_guest).contains("李四"));
    }
}
