/*
 * Robolectric tests drive the enterprise notice screens against a stub server that setUp seeds
 * with a signed-in manager, a second user who publishes one bulletin, and the work-menu red points
 * saved to prefs. The first test goes list, read-statistics dialog, receive details, notice
 * detail, comment, then receive details again. It checks that opening the detail moves the
 * signed-in reader from unread to read and that the sent comment lands on the server's bulletin.
 * The second test attaches an uploaded .docx and checks that tapping it only shows a toast.
 * tearDown stops the server after each test.
 */
package net.belnora.estate.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.contacts.Rows;
import net.belnora.estate.ui.announcement.activity.EnnenterpriseNoticeDetailActivity;
import net.belnora.estate.ui.announcement.activity.NoticeListActivity;
import net.belnora.estate.ui.announcement.activity.NoticeRecevieDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ContactsApi;
import server.NoticeApi;
import server.StubServer;
import server.UploadApi;
import server.User;

/** The enterprise notices (工作/企业公告): read statistics, the detail with a comment, readers. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseNoticeTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so no test sees another's bulletins, users
     * or comments.
     */
    private StubServer server;
    /**
     * The bulletin object held by the stub server; the first test polls its comments list to see
     * what the app posted.
     */
    private NoticeApi.Bulletin notice;
    private User office;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        ContactsApi book = ContactsApi.of(server);
        // The two people added here are the readers the list counts: "2人未读" and "已读 0/2" before
        // anyone opens the notice.
        User me = AppTestSupport.signIn(server, "13800000001");
        book.addPerson(me, "王经理", "经理", null);
        office = server.createUser("13800000002");
        book.addPerson(office, "张秘书", "行政", null);
        notice = NoticeApi.of(server).addEnterpriseBulletin(office, "年会通知", "本周五晚上年会", true);
        // Stores empty red-point lists that the notice lists read and update.
        NoticeTestSupport.saveWorkMenu();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    /** The receive details' read and unread tabs, as shown. */
    private static String[] readers(Activity receive) throws Exception {
        // Waits for the read tab to show rows, then keeps its text; Rows.texts ends each text with
        // "|", so an empty tab reads "暂无已读人员|".
        RecyclerView list = receive.findViewById(R.id.rlv_receive);
        assertTrue(AppTestSupport.idleUntil(() -> !Rows.texts(list).isEmpty()));
        String read = Rows.texts(list);
        String before = read;
        AppTestSupport.press(receive.findViewById(R.id.tv_tab_unread));
        // Waits until the list text differs from the read tab's. If both tabs showed the same
        // rows, this wait would fail.
        assertTrue(AppTestSupport.idleUntil(() -> !Rows.texts(list).equals(before)));
        return new String[]{read, Rows.texts(list)};
    }

    @Test
    public void readingMovesReaderToReadAndCommentIsStored() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeListActivity.class);
        // The same NoticeListActivity lists community notices when this extra is absent, as in
        // NoticePublishTest.
        intent.putExtra("isEnterprise", true);
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class, intent).setup().get();
        RecyclerView notices = list.findViewById(R.id.notice_list);
        assertTrue(AppTestSupport.idleUntil(() -> Rows.texts(notices).contains("年会通知")));
        assertTrue(Rows.texts(notices).contains("2人未读"));

        // Before reading: the pie's statistics, then who has not read it.
        Rows.tap(notices, "年会通知", R.id.rl_pie);
        Dialog stat = ShadowDialog.getLatestDialog();
        assertEquals("已读 0/2", ((TextView) stat.findViewById(R.id.tv_read_count)).getText().toString());
        AppTestSupport.press(stat.findViewById(R.id.tv_read_detail));
        // Robolectric only records the started Intent, so the test builds each next screen itself
        // from that Intent.
        Intent receiveIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(NoticeRecevieDetailActivity.class.getName(), receiveIntent.getComponent().getClassName());
        String[] before = readers(Robolectric.buildActivity(NoticeRecevieDetailActivity.class, receiveIntent).setup().get());
        assertEquals("暂无已读人员|", before[0]);
        assertTrue(before[1], before[1].contains("王经理") && before[1].contains("张秘书"));

        // Tapping the row itself opens the detail; that visit is what moves the manager to the
        // read tab, as the last asserts show.
        Rows.tap(notices, "年会通知");
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(EnnenterpriseNoticeDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        EnnenterpriseNoticeDetailActivity detail = Robolectric.buildActivity(EnnenterpriseNoticeDetailActivity.class, detailIntent).setup().get();
        RecyclerView body = detail.findViewById(R.id.rlv_enterprise_notice_detail);
        assertTrue(AppTestSupport.idleUntil(() -> Rows.texts(body).contains("本周五晚上年会")));

        ((EditText) detail.findViewById(R.id.et_chat)).setText("收到，准时参加");
        AppTestSupport.press(detail.findViewById(R.id.btn_send));
        // Sending is asynchronous, so the test polls the server-side comment list. The stored name
        // is the contacts name of the signed-in user.
        assertTrue(AppTestSupport.idleUntil(() -> notice.comments.size() == 1));
        assertEquals("王经理", notice.comments.get(0).name);
        assertEquals("收到，准时参加", notice.comments.get(0).text);
        assertTrue(AppTestSupport.idleUntil(() -> Rows.texts(body).contains("收到，准时参加")));
        assertTrue(Rows.texts(body).contains("共1条评论"));

        // On the detail, the title's right text opens the receive details again, now after
        // reading.
        AppTestSupport.press(detail.findViewById(R.id.title_right_tv));
        Intent again = shadowOf(detail).getNextStartedActivity();
        String[] after = readers(Robolectric.buildActivity(NoticeRecevieDetailActivity.class, again).setup().get());
        // The manager has moved to read; the secretary, who never opened it, stays unread.
        assertTrue(after[0], after[0].contains("王经理") && !after[0].contains("张秘书"));
        assertTrue(after[1], after[1].contains("张秘书"));
        assertFalse(after[1], after[1].contains("王经理"));
    }

    /** A document attached to a notice is not opened in the photo viewer. */
    @Test
    public void documentAttachmentIsNotShownAsAPhoto() throws Exception {
        // The upload id is written with a trailing comma as the bulletin's attachment list: for id
        // 7 that is "7,".
        int doc = UploadApi.of(server).store("值班表.docx", new byte[]{1, 2, 3}).id;
        NoticeApi.Bulletin duty = NoticeApi.of(server).addEnterpriseBulletin(office, "值班安排", "见附件", doc + ",", false);
        // The detail takes the bulletin id as a string extra, not an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnnenterpriseNoticeDetailActivity.class)
                .putExtra("id", "" + duty.id);
        EnnenterpriseNoticeDetailActivity detail = Robolectric.buildActivity(EnnenterpriseNoticeDetailActivity.class, intent).setup().get();
        RecyclerView body = detail.findViewById(R.id.rlv_enterprise_notice_detail);
        assertTrue(AppTestSupport.idleUntil(() -> Rows.texts(body).contains("值班表.docx")));
        Rows.tap(detail.findViewById(R.id.rl_notice), "值班表.docx");
        assertEquals("抱歉，该文件暂时不能打开", ShadowToast.getTextOfLatestToast());
        // No viewer or other screen was started for the document.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
