/*
 * Drives a resident's join request through the real screens against a stub server. The screens are
 * the waiting list, the request chat, the refusal form and the refreshed lists. setUp seeds a
 * signed-in user, a community with one room and one pending request. The tests then build each
 * activity from the intent the previous screen recorded, and wait for network answers with
 * AppTestSupport.idleUntil before reading rows. The shared request object is read straight after
 * UI actions, so the assertions see what the app sent to the server.
 */
package net.belnora.estate.residence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.bean.RedPointBean;
import net.belnora.estate.contacts.Rows;
import net.belnora.estate.repair.Desk;
import net.belnora.estate.ui.JoinCommunity.activity.AgreeRefuseActivity;
import net.belnora.estate.ui.JoinCommunity.activity.JoinCommunityActivity;
import net.belnora.estate.ui.JoinCommunity.activity.JoinCommunityDetailActivity;
import net.belnora.estate.utils.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Communities;
import server.ContactsApi;
import server.ResidenceApi;
import server.StubServer;
import server.User;

/** A resident's request to join a room: waiting under 入住管理, its chat, the refusal with a reason, the refused list. */
@RunWith(RobolectricTestRunner.class)
public class JoinRequestTest {
    /**
     * Started before each test and stopped after it, so no request or chat message carries over
     * between tests.
     */
    private StubServer server;
    /**
     * The single pending request; tests compare its id with intent extras and read its chat,
     * status and refusal reason after acting on the screens.
     */
    private ResidenceApi.JoinRequest request;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        User me = AppTestSupport.signIn(server, "13800000001");
        ContactsApi.of(server).addPerson(me, "王经理", "经理", null);
        int garden = Communities.of(server).add("阳光花园");
        ResidenceApi residence = ResidenceApi.of(server);
        // Creates room 1栋 101 in the new community, then a request on it with the applicant's
        // phone and the note 我是租户. openChat waits for that note as the chat's first line.
        request = residence.addJoinRequest(residence.addRoom(garden, "1栋", "101"), "李四", "13911112222", "我是租户");
        // As MainActivity leaves the work page's red points.
        PrefsStore.saveWorkMenu(RuntimeEnvironment.getApplication(), "work_menu", new Gson().fromJson(
                "{\"join_community_count\":[],\"business_bulletin_count\":[],\"business_news_count\":[]}",
                RedPointBean.WorkMenuBean.class));
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so the next test can start its own server.
        AppTestSupport.stopServer(server);
    }

    /** 工作/入住管理, loaded: its tabs. */
    private static JoinCommunityActivity openLists() throws Exception {
        // setup() takes the activity through create, start and resume, so it sends its list
        // requests at once.
        JoinCommunityActivity lists = Robolectric.buildActivity(JoinCommunityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JoinCommunityActivity.class)).setup().get();
        // The tab layout's first child holds one view per tab. Waiting for three children means
        // every tab exists before a test presses one by index.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) lists.findViewById(R.id.join_tab_layout)).getChildAt(0);
        assertTrue(AppTestSupport.idleUntil(() -> tabs.getChildCount() == 3));
        return lists;
    }

    /** The request waits under tab 0 (待处理); its row opens the request chat. */
    private JoinCommunityDetailActivity openChat() throws Exception {
        JoinCommunityActivity lists = openLists();
        RecyclerView waiting = listOf(lists, 0);
        // The row appears only after the server's list answer arrives. 审核中 in the same list is the
        // pending label.
        assertTrue(AppTestSupport.idleUntil(() -> Rows.texts(waiting).contains("李四")));
        assertTrue(Rows.texts(waiting).contains("审核中"));
        Rows.tap(waiting, "李四");
        // Under Robolectric the tap only records the intent, so the test reads it and builds the
        // detail activity itself.
        Intent intent = shadowOf(lists).getNextStartedActivity();
        assertEquals(JoinCommunityDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The id travels as a String extra, so the request's numeric id is turned into a String
        // before comparing.
        assertEquals("" + request.id, intent.getStringExtra("id"));
        JoinCommunityDetailActivity chat = Robolectric.buildActivity(JoinCommunityDetailActivity.class, intent).setup().get();
        RecyclerView list = chat.findViewById(R.id.rl_join_detail);
        // The applicant's note is the chat's first message; seeing it means the detail finished
        // loading.
        assertTrue(AppTestSupport.idleUntil(() -> Rows.texts(list).contains("我是租户")));
        return chat;
    }

    @Test
    public void replyIsStoredAndRefusalMovesRequestToRefusedList() throws Exception {
        JoinCommunityDetailActivity chat = openChat();
        EditText input = chat.findViewById(R.id.et_chat);
        input.setText("请提供租房合同");
        AppTestSupport.press(chat.findViewById(R.id.btn_send));
        // The reply is stored after the note, so the chat grows to two entries and index 1 holds
        // the reply.
        assertTrue(AppTestSupport.idleUntil(() -> request.chat.size() == 2));
        assertEquals("请提供租房合同", request.chat.get(1).text);
        // Waits until Desk.rowShowing finds no spin_kit row in the chat list, so the send has
        // settled before the menu is opened.
        assertTrue(AppTestSupport.idleUntil(() -> Desk.rowShowing(chat.findViewById(R.id.rl_join_detail), R.id.spin_kit) == null));

        // The menu opens as a popup window. Robolectric keeps the latest one, whose content shows
        // the status 待处理 and the refuse action.
        AppTestSupport.press(chat.findViewById(R.id.rl_detail_pop));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("待处理", ((TextView) popup.findViewById(R.id.tv_join_status)).getText().toString());
        AppTestSupport.press(popup.findViewById(R.id.tv_join_refuse));
        Intent reason = shadowOf(chat).getNextStartedActivity();
        assertEquals(AgreeRefuseActivity.class.getName(), reason.getComponent().getClassName());

        // Built from the recorded intent, which carries whatever id and type the chat screen put
        // in it.
        AgreeRefuseActivity refuse = Robolectric.buildActivity(AgreeRefuseActivity.class, reason).setup().get();
        assertEquals("拒绝理由", ((TextView) refuse.findViewById(R.id.tv_title_middle)).getText().toString());
        ((EditText) refuse.findViewById(R.id.et_content)).setText("房屋已满员");
        AppTestSupport.press(refuse.findViewById(R.id.title_right_tv));
        // Success shows as the form finishing. The toast, status and reason are checked only after
        // that.
        assertTrue(AppTestSupport.idleUntil(refuse::isFinishing));
        assertEquals("已拒绝", ShadowToast.getTextOfLatestToast());
        assertEquals(ResidenceApi.REFUSED, request.status);
        assertEquals("房屋已满员", request.refuseReason);

        // 工作/入住管理: the refused tab now holds it, the agreed one does not.
        JoinCommunityActivity lists = openLists();
        // A new lists activity is built so all three tabs load again from the server after the
        // refusal.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) lists.findViewById(R.id.join_tab_layout)).getChildAt(0);
        // Pressing a tab lets its page load. The agreed list shows its empty text because the only
        // request was refused.
        AppTestSupport.press(tabs.getChildAt(1));
        RecyclerView agreed = listOf(lists, 1);
        assertTrue(AppTestSupport.idleUntil(() -> Rows.texts(agreed).contains("暂无已同意的入住申请")));
        AppTestSupport.press(tabs.getChildAt(2));
        RecyclerView refused = listOf(lists, 2);
        // The refused list shows both the applicant and the reason typed into the form.
        assertTrue(AppTestSupport.idleUntil(() -> Rows.texts(refused).contains("李四")));
        assertTrue(Rows.texts(refused).contains("房屋已满员"));
    }

    /** The list of tab `tab` (0 待处理, 1 已同意, 2 已拒绝). */
    private static RecyclerView listOf(JoinCommunityActivity lists, int tab) {
        // Every page uses the same list id rlv_join_waiting, so the page is chosen through the
        // pager's adapter and its fragment view must already exist, or getView() returns null.
        ViewPager pager = lists.findViewById(R.id.vp_join);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        return f.getView().findViewById(R.id.rlv_join_waiting);
    }

    @Test
    public void secondDecisionShowsServerMessage() throws Exception {
        // Sets the server-side request to agreed directly, so the decision that follows reaches an
        // already decided request.
        request.status = ResidenceApi.AGREED;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreeRefuseActivity.class);
        intent.putExtra("id", "" + request.id);
        // Builds the intent by hand, as the chat popup would, skipping the chat screen.
        intent.putExtra("type", 0);
        AgreeRefuseActivity refuse = Robolectric.buildActivity(AgreeRefuseActivity.class, intent).setup().get();
        AppTestSupport.press(refuse.findViewById(R.id.title_right_tv));
        // The server's refusal of a second decision reaches the user as this toast.
        assertTrue(AppTestSupport.idleUntil(() -> "该申请已处理".equals(ShadowToast.getTextOfLatestToast())));
        // The stored status stays AGREED, so the rejected call changed nothing.
        assertEquals(ResidenceApi.AGREED, request.status);
    }
}
