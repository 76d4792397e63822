/*
 * Robolectric tests that fill a stub server with two communities and their visitors, then drive
 * the all-visitors screen and its filter drawer. They check what the lists show and which extras
 * reach the filter result screen. Each test starts screens through Screen, which records them so
 * that tearDown can close them. Before reading list texts, each test waits with
 * AppTestSupport.idleUntil, because rows arrive from the server's answer. The first test picks a
 * status in a drawer panel and reads the filtered list; the second checks the week label and the
 * start time and community handed on.
 */
package net.belnora.estate.guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.guest.activity.AllGuestActivity;
import net.belnora.estate.ui.guest.activity.AllGuestFilterActivity;
import net.belnora.estate.ui.guest.activity.TodayGuestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GuestApi;
import server.StubServer;
import server.User;

/** All visitors, and the drawer's filters giving the filtered list. */
@RunWith(RobolectricTestRunner.class)
public class AllGuestFilterTest {
    private StubServer server;
    /**
     * Kept so the second test can compare the filter's community_id with the id of this second
     * community.
     */
    private GuestApi.Community green;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        User me = AppTestSupport.signIn(server, "13800000001");
        GuestApi guests = GuestApi.of(server);
        GuestApi.Community c = guests.addCommunity("阳光花园");
        c.addPassUser(me, "王保安", "保安");
        guests.bindDevice(me, c.addDoor("东门"));
        // This visitor is never released, so it shows in the full list but must drop out once only
        // passed visitors are asked for.
        guests.addGuest(c, "1234").visitor("李四", 0, "13912345678").resident("1-1201", "张三", "13700000000");
        GuestApi.Guest passed = guests.addGuest(c, "5678").visitor("赵六", 1, "13912340000")
                .resident("2-0301", "钱七", "13700000001");
        // Releasing 赵六 with the signed-in user gives the status filter one passed row to keep.
        guests.release(passed, me);
        green = guests.addCommunity("绿城小区");
        // 孙八 belongs to another community, so its absence in the first test shows the list covers
        // only the default community.
        guests.addGuest(green, "1111").visitor("孙八", 0, "13912341111");
    }

    @After
    public void tearDown() {
        // Activities close before the server stops, so nothing they left running still talks to
        // it.
        Screen.closeAll();
        AppTestSupport.stopServer(server);
    }

    @Test
    public void statusFilterListsOnlyPassedVisitors() throws Exception {
        // Started from today's visitors so that the hop through title_right_tv to AllGuestActivity
        // is covered too.
        TodayGuestActivity today = Screen.start(TodayGuestActivity.class, new Intent(RuntimeEnvironment.getApplication(), TodayGuestActivity.class));
        Screen.click(today.findViewById(R.id.title_right_tv));
        AllGuestActivity all = Screen.start(AllGuestActivity.class, Screen.nextStarted(AllGuestActivity.class));
        RecyclerView list = all.findViewById(R.id.rlv_all_guest);
        assertTrue(AppTestSupport.idleUntil(() -> Screen.texts(list).contains("赵六")));
        assertTrue(Screen.texts(list).contains("李四"));
        assertFalse(Screen.texts(list).contains("孙八"));
        // The default community label is the signed-in user's community, the one with the pass
        // user.
        assertEquals("阳光花园", ((TextView) all.findViewById(R.id.tv_guest_project)).getText().toString());

        Screen.click(all.findViewById(R.id.title_right_tv));
        Screen.click(all.findViewById(R.id.ll_guest_status));
        Fragment panel = all.getSupportFragmentManager().findFragmentByTag("guestStatusFragment");
        RecyclerView statuses = panel.getView().findViewById(R.id.rlv_contacts);
        // Both rows are pressed, yet the label afterwards reads only 已放行, so a second pick
        // replaces the first rather than adding to it.
        Screen.pressRow(statuses, "已预约");
        Screen.pressRow(statuses, "已放行");
        Screen.click(panel.getView().findViewById(R.id.tv_sure));
        assertEquals("已放行", ((TextView) all.findViewById(R.id.tv_guest_status)).getText().toString());

        Screen.click(all.findViewById(R.id.tv_sure));
        Intent filter = Screen.nextStarted(AllGuestFilterActivity.class);
        // The status extra for 已放行 is the string "1".
        assertEquals("1", filter.getStringExtra("status"));
        AllGuestFilterActivity result = Screen.start(AllGuestFilterActivity.class, filter);
        RecyclerView filtered = result.findViewById(R.id.rlv_all_guest);
        assertTrue(AppTestSupport.idleUntil(() -> Screen.texts(filtered).contains("赵六")));
        assertFalse(Screen.texts(filtered).contains("李四"));
        // Filtered rows show the status text itself.
        assertTrue(Screen.texts(filtered).contains("已放行"));
    }

    @Test
    public void weekPresetAndPickedProjectGoToTheFilter() throws Exception {
        AllGuestActivity all = Screen.start(AllGuestActivity.class, new Intent(RuntimeEnvironment.getApplication(), AllGuestActivity.class));
        assertTrue(AppTestSupport.idleUntil(() -> Screen.texts(all, R.id.rlv_all_guest).contains("赵六")));
        Screen.click(all.findViewById(R.id.title_right_tv));
        Screen.click(all.findViewById(R.id.ll_select_time));
        Fragment panel = all.getSupportFragmentManager().findFragmentByTag("AllGuestTimeSelectFragment");
        // The week preset fills tv_visit_time without any date being picked by hand.
        Screen.click(panel.getView().findViewById(R.id.ll_for_week));

        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar weekAgo = Calendar.getInstance();
        // Seven days back in the default time zone, the same zone SimpleDateFormat uses below.
        weekAgo.add(Calendar.DAY_OF_YEAR, -7);
        String from = day.format(weekAgo.getTime());
        // The label is the start day, 至, then today, both as yyyy-MM-dd.
        assertEquals(from + "至" + day.format(new Date()), ((TextView) all.findViewById(R.id.tv_visit_time)).getText().toString());
        Screen.click(all.findViewById(R.id.ll_guest_project));
        Screen.pressRow(all.getSupportFragmentManager().findFragmentByTag("allGuestProjectFragment").getView()
                .findViewById(R.id.rlv_project), "绿城小区");
        assertEquals("绿城小区", ((TextView) all.findViewById(R.id.tv_guest_project)).getText().toString());
        Screen.click(all.findViewById(R.id.tv_sure));
        Intent filter = Screen.nextStarted(AllGuestFilterActivity.class);
        // Reparsing `from` drops the time of day, so start_time is the seconds of that day's local
        // midnight; for example 1,000,000,000,000 ms becomes "1000000000".
        assertEquals(String.valueOf(day.parse(from).getTime() / 1000), filter.getStringExtra("start_time"));
        // The community picked in the project panel, not the default one, reaches the filter.
        assertEquals(String.valueOf(green.id), filter.getStringExtra("community_id"));
    }
}
