/*
 * Tests visitor search from today's visitors with the on-screen keypad. setUp seeds two visitors
 * in different rooms, opens today's list and goes to the search screen. It also checks the
 * get_type extra passed on the way. One test searches by room number and expects a single match.
 * The other checks that an empty search is refused and the input stays open.
 */
package net.belnora.estate.guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.guest.activity.SearchGuestActivity;
import net.belnora.estate.ui.guest.activity.TodayGuestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.GuestApi;
import server.StubServer;
import server.User;

/** Searching visitors with the on-screen keypad, from today's visitors. */
@RunWith(RobolectricTestRunner.class)
public class GuestSearchTest {
    private StubServer server;
    /**
     * The search screen opened in setUp, shared by both tests.
     */
    private SearchGuestActivity search;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        User me = AppTestSupport.signIn(server, "13800000001");
        GuestApi guests = GuestApi.of(server);
        GuestApi.Community c = guests.addCommunity("阳光花园");
        c.addPassUser(me, "王保安", "保安");
        guests.addGuest(c, "1234").visitor("李四", 0, "13912345678").resident("1-1201", "张三", "13700000000");
        guests.addGuest(c, "5678").visitor("赵六", 1, "13912340000").resident("2-0301", "钱七", "13700000001");

        TodayGuestActivity today = Screen.start(TodayGuestActivity.class, new Intent(RuntimeEnvironment.getApplication(), TodayGuestActivity.class));
        // The search entry is shown only after today's screen has loaded, so the tap waits for it.
        assertTrue(AppTestSupport.idleUntil(() -> today.findViewById(R.id.ll_search_guest).isShown()));
        Screen.click(today.findViewById(R.id.ll_search_guest));
        Intent open = Screen.nextStarted(SearchGuestActivity.class);
        // Search opened from today's visitors carries get_type "0".
        assertEquals("0", open.getStringExtra("get_type"));
        search = Screen.start(SearchGuestActivity.class, open);
    }

    @After
    public void tearDown() {
        Screen.closeAll();
        AppTestSupport.stopServer(server);
    }

    @Test
    public void roomNumberFindsOnlyThatVisitor() throws Exception {
        RecyclerView digits = search.findViewById(R.id.rlv_number);
        // On this keypad position n types digit n, as the following 1201 assertion shows.
        for (int digit : new int[]{1, 2, 0, 1}) {
            Screen.tapAt(digits, digit);
        }
        assertEquals("1201", ((TextView) search.findViewById(R.id.tv_room_number)).getText().toString());
        // The title's right button runs the search.
        Screen.click(search.findViewById(R.id.title_right_tv));
        RecyclerView results = search.findViewById(R.id.rlv_search_guest);
        assertTrue(AppTestSupport.idleUntil(() -> Screen.texts(results).contains("李四")));
        // 赵六's room 2-0301 does not hold 1201, so only 李四 matches.
        assertFalse(Screen.texts(results).contains("赵六"));
        // The keypad input panel is hidden once results show.
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_input).getVisibility());
    }

    @Test
    public void emptySearchIsRefused() {
        // Searching before any digit is typed.
        Screen.click(search.findViewById(R.id.title_right_tv));
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // After the refusal, the input panel stays open for typing.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_input).getVisibility());
    }
}
