/*
 * Drives the work-notice screen against a stub server. Two notices of different categories are
 * seeded, the category dialog narrows the list to repairs, and tapping the repair row must start
 * its detail screen with the notice's item id. A second case checks the empty page. Rows are found
 * by their visible text through Touch.row, which lays the window out again on each poll.
 */
package net.belnora.estate.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.Collections;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.main.activity.WorkNoticeActivity;
import net.belnora.estate.ui.repair.activity.SeeRepairDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MessageApi;
import server.StubServer;
import server.User;

/** The work notices, filtered by category; a notice opens the screen of its item. */
@RunWith(RobolectricTestRunner.class)
public class WorkNoticeTest {
    private StubServer server;
    private User me;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // Each test signs in as a fresh server user, and tearDown stops the server again.
        me = AppTestSupport.signIn(server, "13800000026");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    @Test
    public void categoryFilterAndTapOpensTheItem() throws Exception {
        MessageApi notices = MessageApi.of(server);
        // Item ids 11 and 21 differ, so the extra checked at the end shows which notice was
        // opened.
        notices.addWorkNotice(me, 11, MessageApi.APPROVAL, 0, "李四", "李四的请假申请",
                0, Collections.singletonList(new String[]{"事由", "看病"}));
        notices.addWorkNotice(me, 21, MessageApi.REPAIR, 0, "张三", "3号楼漏水", 0, Collections.<String[]>emptyList());

        // As the message list's work-notice entry opens it.
        WorkNoticeActivity activity = Robolectric.buildActivity(WorkNoticeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rlv_work_notice);
        assertTrue(AppTestSupport.idleUntil(() -> Touch.row(list, "3号楼漏水") != null && Touch.row(list, "李四的请假申请") != null));

        TextView sort = activity.findViewById(R.id.title_right_tv);
        assertEquals("分类", sort.getText().toString());
        AppTestSupport.press(sort);
        // The dialog is a framework DialogFragment found under an empty tag, so it is looked up on
        // getFragmentManager, not on the support manager.
        Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("")).getDialog();
        AppTestSupport.press(dialog.findViewById(R.id.tv_repair));
        // Waits for both sides of the filter: the approval row is gone and the repair row is kept.
        assertTrue(AppTestSupport.idleUntil(() -> Touch.row(list, "李四的请假申请") == null && Touch.row(list, "3号楼漏水") != null));

        // The list reacts to touches, not clicks, so Touch.tap sends a down and an up 50 ms apart.
        Touch.tap(list, Touch.row(list, "3号楼漏水"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeeRepairDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("21", opened.getStringExtra("id"));
    }

    @Test
    public void noNoticesShowsTheEmptyPage() throws Exception {
        WorkNoticeActivity activity = Robolectric.buildActivity(WorkNoticeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rlv_work_notice);
        assertTrue(AppTestSupport.idleUntil(() -> Touch.row(list, "暂无工作通知") != null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
