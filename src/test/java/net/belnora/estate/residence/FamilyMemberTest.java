/*
 * Robolectric tests of the family member list reached from JoinCommunityActivity. setUp starts a
 * stub server, signs in, and seeds one community with rooms 1栋 101 (张三, and 张小明 with 儿子) and 1栋
 * 102 (李四). Each later screen is built with Robolectric.buildActivity from the intent the screen
 * before it started. The filter drawer is opened, filled by picked room or by name, and confirmed
 * into FamilyMemberFilterActivity, whose list text the tests check.
 */
package net.belnora.estate.residence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.contacts.Rows;
import net.belnora.estate.ui.JoinCommunity.activity.JoinCommunityActivity;
import net.belnora.estate.ui.memberfamily.activity.FamilyMemberFilterActivity;
import net.belnora.estate.ui.memberfamily.activity.FamilyMemberListActivity;
import net.belnora.estate.ui.memberfamily.activity.SelectRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Communities;
import server.ResidenceApi;
import server.StubServer;

/** The family members, reached from the residence screen, filtered by room (picked) and by name. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMemberTest {
    /**
     * Started in setUp and stopped in tearDown, so every test gets its own seeded data.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn(server, "13800000001");
        int garden = Communities.of(server).add("阳光花园");
        ResidenceApi residence = ResidenceApi.of(server);
        ResidenceApi.Room r101 = residence.addRoom(garden, "1栋", "101");
        residence.addMember(r101, "张三", 0, "");
        // Only this member gets the label 儿子, which the room filter test expects to see among the
        // results.
        residence.addMember(r101, "张小明", 1, "儿子");
        residence.addMember(residence.addRoom(garden, "1栋", "102"), "李四", 0, "");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    /** 工作/入住管理 → 家庭成员, loaded. */
    private FamilyMemberListActivity openMembers() throws Exception {
        // Starting from the residence screen means the list opens with the intent that screen
        // sends.
        JoinCommunityActivity residence = Robolectric.buildActivity(JoinCommunityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JoinCommunityActivity.class)).setup().get();
        AppTestSupport.press(residence.findViewById(R.id.tv_family_click));
        Intent next = shadowOf(residence).getNextStartedActivity();
        assertEquals(FamilyMemberListActivity.class.getName(), next.getComponent().getClassName());
        FamilyMemberListActivity members = Robolectric.buildActivity(FamilyMemberListActivity.class, next).setup().get();
        RecyclerView list = members.findViewById(R.id.rlv_family_member);
        // 李四 lives in 102, so seeing him shows the unfiltered list has loaded.
        assertTrue(AppTestSupport.idleUntil(() -> Rows.texts(list).contains("李四")));
        return members;
    }

    /** 筛选 opens the filter drawer; the frames that slide it in are drawn here (the host draws none). */
    private static void openFilter(FamilyMemberListActivity members) throws Exception {
        AppTestSupport.press(members.findViewById(R.id.title_right_tv));
        DrawerLayout drawer = members.findViewById(R.id.drawer_layout);
        // Each poll steps the drawer's scroll and lets time pass before checking; if the drawer
        // never opens on the right, idleUntil returns false and the assertion fails.
        assertTrue(AppTestSupport.idleUntil(() -> {
            drawer.computeScroll();
            Rows.pass(16);
            return drawer.isDrawerOpen(Gravity.RIGHT);
        }));
    }

    /** Confirms the drawer's filter and opens its result screen as the app does. */
    private RecyclerView confirm(FamilyMemberListActivity members) throws Exception {
        AppTestSupport.press(members.findViewById(R.id.tv_sure));
        Intent result = shadowOf(members).getNextStartedActivity();
        assertEquals(FamilyMemberFilterActivity.class.getName(), result.getComponent().getClassName());
        Activity filter = Robolectric.buildActivity(FamilyMemberFilterActivity.class, result).setup().get();
        RecyclerView list = filter.findViewById(R.id.rlv_family_member_filter);
        // This wait is not asserted, so an empty list is returned if nothing loads; callers then
        // check the joined text themselves.
        AppTestSupport.idleUntil(() -> !Rows.texts(list).isEmpty());
        return list;
    }

    @Test
    public void filterByPickedRoom() throws Exception {
        FamilyMemberListActivity members = openMembers();
        assertEquals("阳光花园", ((TextView) members.findViewById(R.id.tv_project_name_select)).getText().toString());
        openFilter(members);
        AppTestSupport.press(members.findViewById(R.id.ll_room_name_select));
        Intent pick = shadowOf(members).getNextStartedActivity();
        assertEquals(SelectRoomActivity.class.getName(), pick.getComponent().getClassName());

        SelectRoomActivity rooms = Robolectric.buildActivity(SelectRoomActivity.class, pick).setup().get();
        ExpandableListView groups = rooms.findViewById(R.id.elv_list);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        // One group, 1栋, holding two rooms, 101 and 102.
        assertTrue(AppTestSupport.idleUntil(() -> adapter.getGroupCount() == 1));
        assertEquals(2, adapter.getChildrenCount(0));
        // The building's row opens its rooms; the user taps 101.
        AppTestSupport.settle(groups);
        // Tapping the group row expands it, so the room rows are laid out and can be found by
        // name.
        Rows.click(groups.getChildAt(0).findViewById(R.id.layout));
        Rows.click(shownRoom(groups, "101").findViewById(R.id.layout));
        // Picking a room finishes the room screen and writes "1栋 101" back into the drawer.
        assertTrue(rooms.isFinishing());
        assertEquals("1栋 101", ((TextView) members.findViewById(R.id.tv_room_name_select)).getText().toString());

        String shown = Rows.texts(confirm(members));
        // The shown text is the assertion message, so a failure prints what was listed.
        assertTrue(shown, shown.contains("张三") && shown.contains("张小明") && shown.contains("儿子"));
        assertTrue(shown, !shown.contains("李四"));
    }

    @Test
    public void filterByNameAndNoMatch() throws Exception {
        FamilyMemberListActivity members = openMembers();
        openFilter(members);
        EditText name = members.findViewById(R.id.et_search);
        name.setText("李");
        String shown = Rows.texts(confirm(members));
        assertTrue(shown, shown.contains("李四") && !shown.contains("张三"));

        // The same drawer field is reused; confirming again opens a new result screen, which shows
        // only the no-match message.
        name.setText("王五");
        assertEquals("未搜到相关信息哦|", Rows.texts(confirm(members)));
    }

    /** The row of the room list that shows the room `name`. */
    private static View shownRoom(ExpandableListView list, String name) {
        // Scans only the children laid out at that moment; rows without item_one_name, such as the
        // group row, are skipped, and an AssertionError is thrown if no visible room matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView room = list.getChildAt(i).findViewById(R.id.item_one_name);
            if (room != null && name.contentEquals(room.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no room " + name);
    }
}
