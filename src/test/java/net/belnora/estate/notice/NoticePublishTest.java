/*
 * Robolectric tests of community notices against a stub server that setUp seeds with a signed-in
 * manager, one community and the saved work-menu red points. The first test publishes from the
 * list's form and checks the stored content and hours. After a resident comment is added on the
 * server, it opens the detail and checks the title, text, receive-details action and comment. The
 * second test builds the form directly and presses submit with each bad input in turn. It checks
 * each validation toast in order, and that hours "0" gets a later refusal. Nothing may be stored,
 * and the form must stay open.
 */
package net.belnora.estate.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.contacts.Rows;
import net.belnora.estate.ui.announcement.activity.NoticeDetailActivity;
import net.belnora.estate.ui.announcement.activity.NoticeListActivity;
import net.belnora.estate.ui.announcement.activity.PublishNoticeActivity;
import net.belnora.estate.view.spinner.PopupInfo;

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
import server.NoticeApi;
import server.StubServer;
import server.User;

/** The community notice list (工作/小区公告), publishing a notice, its detail; the publish checks. */
@RunWith(RobolectricTestRunner.class)
public class NoticePublishTest {
    private StubServer server;
    /**
     * Id returned by Communities.add; the tests read the community's stored bulletins through it.
     */
    private int garden;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        User me = AppTestSupport.signIn(server, "13800000001");
        ContactsApi.of(server).addPerson(me, "王经理", "经理", null);
        // With this single community, the list shows "阳光花园" as its garden.
        garden = Communities.of(server).add("阳光花园");
        NoticeTestSupport.saveWorkMenu();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    /**
     * Sets all three fields on every call, so a call also clears what an earlier call left:
     * fill(form, "停水通知", "", "") empties content and hours.
     */
    private static void fill(PublishNoticeActivity form, String title, String content, String hours) {
        ((EditText) form.findViewById(R.id.et_title)).setText(title);
        ((EditText) form.findViewById(R.id.et_content)).setText(content);
        ((EditText) form.findViewById(R.id.et_hours)).setText(hours);
    }

    @Test
    public void publishedNoticeAppearsInListAndDetail() throws Exception {
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoticeListActivity.class)).setup().get();
        View publish = list.findViewById(R.id.tv_publish_notice);
        // The publish button turns visible only after the list has loaded, so pressing earlier
        // would hit a hidden view.
        assertTrue(AppTestSupport.idleUntil(() -> publish.getVisibility() == View.VISIBLE));
        assertEquals("阳光花园", ((TextView) list.findViewById(R.id.tv_garden)).getText().toString());
        RecyclerView notices = list.findViewById(R.id.notice_list);
        // The only row is the empty-list placeholder.
        assertTrue(Rows.texts(notices).contains("暂无该社区公告"));

        AppTestSupport.press(publish);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PublishNoticeActivity.class.getName(), next.getComponent().getClassName());
        PublishNoticeActivity form = Robolectric.buildActivity(PublishNoticeActivity.class, next).setup().get();
        fill(form, "停水通知", "明天上午9点到12点停水", "72");
        AppTestSupport.press(form.findViewById(R.id.title_right_tv));
        // The form finishes itself on a successful publish, so finishing marks the server call as
        // done.
        assertTrue(AppTestSupport.idleUntil(form::isFinishing));
        assertEquals("公告发布成功", ShadowToast.getTextOfLatestToast());
        // Index 0 is the only bulletin this community has at this point.
        NoticeApi.Bulletin stored = NoticeApi.of(server).communityBulletins(garden).get(0);
        assertEquals("明天上午9点到12点停水", stored.content);
        assertEquals(72, stored.effectiveHours);

        // The comment is added on the server side as a resident's, then the still-open list is
        // waited on until the new notice appears.
        NoticeApi.of(server).residentComment(stored.id, "李四", "1栋101", "收到，已储水");
        assertTrue(AppTestSupport.idleUntil(() -> Rows.texts(notices).contains("停水通知")));
        Rows.tap(notices, "停水通知");
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, detailIntent).setup().get();
        TextView title = detail.findViewById(R.id.tv_title);
        // The detail fills its views after its fetch returns, so the title is polled before the
        // other fields are read.
        assertTrue(AppTestSupport.idleUntil(() -> "停水通知".contentEquals(title.getText())));
        assertEquals("明天上午9点到12点停水", ((TextView) detail.findViewById(R.id.tv_notice)).getText().toString());
        assertEquals("接收详情", ((TextView) detail.findViewById(R.id.title_right_tv)).getText().toString());
        String comments = Rows.texts(detail.findViewById(R.id.rl_message));
        assertTrue(comments, comments.contains("李四") && comments.contains("收到，已储水"));
    }

    @Test
    public void publishChecksAndServerRefusal() throws Exception {
        // The garden choices are handed to the form as a parcelable list extra holding one
        // ItemsBean.
        PopupInfo.ItemsBean item = new PopupInfo.ItemsBean();
        item.setId(garden);
        item.setName("阳光花园");
        ArrayList<PopupInfo.ItemsBean> gardens = new ArrayList<>();
        gardens.add(item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishNoticeActivity.class);
        intent.putParcelableArrayListExtra("mGardenDatas", gardens);
        PublishNoticeActivity form = Robolectric.buildActivity(PublishNoticeActivity.class, intent).setup().get();
        View submit = form.findViewById(R.id.title_right_tv);

        // All fields are empty: the title is the first check.
        AppTestSupport.press(submit);
        assertEquals("请输入公告标题", ShadowToast.getTextOfLatestToast());
        fill(form, "停水通知", "", "");
        AppTestSupport.press(submit);
        assertEquals("请输入公告内容", ShadowToast.getTextOfLatestToast());
        fill(form, "停水通知", "明天停水", "");
        AppTestSupport.press(submit);
        assertEquals("请输入有效时长", ShadowToast.getTextOfLatestToast());
        // One hour over the limit: the toast is there at once, with no wait.
        fill(form, "停水通知", "明天停水", "2401");
        AppTestSupport.press(submit);
        assertEquals("有效时长不能大于2400小时", ShadowToast.getTextOfLatestToast());
        // Zero passes the checks above it. The expected text arrives later, so the test waits for
        // it instead of reading it at once.
        fill(form, "停水通知", "明天停水", "0");
        AppTestSupport.press(submit);
        assertTrue(AppTestSupport.idleUntil(() -> "有效时长应为1到2400小时".equals(ShadowToast.getTextOfLatestToast())));
        // The refused publish stored nothing and left the form open.
        assertTrue(NoticeApi.of(server).communityBulletins(garden).isEmpty());
        assertTrue(!form.isFinishing());
    }
}
