/*
 * Tests the news publication approval screen, which starts with no id and loads the approval in
 * front of the signed-in user from the server. The reviewer is created last, so the app runs as
 * the reviewer. The first test adds a news approval whose chain is the reviewer and agrees to it
 * through the shared opinion screen; the second expects the server's empty-state message as a
 * toast.
 */
package net.belnora.estate.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.news.activity.NewsApplyActivity;
import net.belnora.estate.ui.repair.activity.AgreeOrRefuseRepairActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApprovalApi;
import server.StubServer;
import server.User;

/** The news publication approval in front of the user (MessageFragment opens it without an id). */
@RunWith(RobolectricTestRunner.class)
public class NewsApplyTest {
    private StubServer server;
    private User reviewer;
    private User editor;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        editor = Ui.user(server, "13800000001", "张三");
        reviewer = Ui.user(server, "13800000002", "李经理");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    @Test
    public void reviewerAgreesToPublishTheNews() throws Exception {
        // Added with the news type and the title that the screen's title bar is later expected to
        // show, plus one field whose value the content list must show.
        ApprovalApi.Approval news = ApprovalApi.of(server).addApproval(ApprovalApi.TYPE_NEWS, "小区新闻发布审核", 7, editor.id,
                List.<String[]>of(new String[]{"新闻标题", "端午节活动通知"}), "", Ui.ids(reviewer), List.of(), null);
        NewsApplyActivity apply = Ui.start(NewsApplyActivity.class, Ui.intent(NewsApplyActivity.class));
        assertTrue(Ui.shows(apply.findViewById(R.id.recyclerView), "端午节活动通知"));
        assertEquals("小区新闻发布审核", ((TextView) apply.findViewById(R.id.tv_title_middle)).getText().toString());

        Ui.press(apply.findViewById(R.id.tv_agree));
        AgreeOrRefuseRepairActivity opinion = Ui.next(apply, AgreeOrRefuseRepairActivity.class);
        ((EditText) opinion.findViewById(R.id.et_content)).setText("可以发布");
        Ui.press(opinion.findViewById(R.id.title_right_tv));
        // The opinion screen finishes only once the server has answered, so its finishing is
        // awaited before the toast and status are read.
        assertTrue(AppTestSupport.idleUntil(opinion::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ApprovalApi.AGREED, news.status);
        // The typed opinion is stored as the approval's first event.
        assertEquals("可以发布", news.events.get(0).text);
    }

    @Test
    public void withoutANewsApprovalTheServersMessageShows() throws Exception {
        NewsApplyActivity apply = Ui.start(NewsApplyActivity.class, Ui.intent(NewsApplyActivity.class));
        // No news approval exists; the toast is awaited rather than read at once because it
        // appears only after the server answers.
        assertTrue(AppTestSupport.idleUntil(() -> "暂无新闻发布审核".equals(ShadowToast.getTextOfLatestToast())));
    }
}
