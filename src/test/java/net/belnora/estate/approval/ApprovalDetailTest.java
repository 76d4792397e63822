/*
 * Drives the approval detail screen under Robolectric against a stub server. setUp creates an
 * approver and an applicant, a leave template whose approval chain is the approver, and one
 * launched leave approval kept in a field so tests can read its server status directly. Each test
 * signs in as the user it needs before starting screens. Screens are chained with Ui.next, which
 * builds the activity the previous screen started, and asynchronous reloads are awaited with
 * idleUntil or Ui.shows rather than fixed waits.
 */
package net.belnora.estate.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.approval.activity.ApprovalDetailActivity;
import net.belnora.estate.ui.approval.activity.ApprovalLaunchListActivity;
import net.belnora.estate.ui.approval.activity.ApprovalListActivity;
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

/** An approval's detail and what its people do with it (agree with an opinion, revoke). */
@RunWith(RobolectricTestRunner.class)
public class ApprovalDetailTest {
    /**
     * Started fresh for each test in setUp and stopped in tearDown, so no user or approval carries
     * over between tests.
     */
    private StubServer server;
    private User applicant;
    private User approver;
    /**
     * The server's own record of the one launched approval; tests read its status after the app's
     * requests to see what the server stored.
     */
    private ApprovalApi.Approval approval;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The approver is created first and the applicant last, and Ui.user signs the app in as
        // each user it creates, so every test begins signed in as 张三, the applicant.
        approver = Ui.user(server, "13800000002", "李经理");
        applicant = Ui.user(server, "13800000001", "张三");
        ApprovalApi approvals = ApprovalApi.of(server);
        ApprovalApi.Template leave = approvals.addTemplate("人事", "请假", List.of("请假类型"), Ui.ids(approver));
        // Launched with the single field value "年假", which the detail's content list is later
        // expected to show.
        approval = approvals.launch(applicant.id, leave, List.<String[]>of(new String[]{"请假类型", "年假"}), "", "", List.of());
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    @Test
    public void agreeingWithAnOpinionMovesItToTheApprovedList() throws Exception {
        // The waiting list belongs to the approver, so the app's tokens and user_info must be
        // switched before the list screen starts.
        Ui.signInAs(server, approver);
        ApprovalListActivity lists = Ui.start(ApprovalListActivity.class, Ui.intent(ApprovalListActivity.class));
        // Ui.view waits until the view exists, since the list may sit in a page that is laid out
        // late.
        RecyclerView waiting = Ui.view(lists, R.id.approval_wait_list);
        assertTrue(Ui.shows(waiting, "张三的请假"));
        Ui.tap(waiting, "张三的请假");
        ApprovalDetailActivity detail = Ui.next(lists, ApprovalDetailActivity.class);
        assertTrue(Ui.shows(detail.findViewById(R.id.rlv_approval_detail), "年假"));

        // Agreeing does not submit at once; it starts the opinion screen, which Ui.next then
        // builds from the started intent.
        AppTestSupport.press(detail.findViewById(R.id.tv_agree));
        AgreeOrRefuseRepairActivity opinion = Ui.next(detail, AgreeOrRefuseRepairActivity.class);
        ((EditText) opinion.findViewById(R.id.et_content)).setText("同意，注意安全");
        Ui.press(opinion.findViewById(R.id.title_right_tv));
        // The opinion screen finishes only after the server answers, so the looper is idled until
        // it is finishing before the toast and the server status are read.
        assertTrue(AppTestSupport.idleUntil(opinion::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ApprovalApi.AGREED, approval.status);

        // the detail reloads on the answer's event: the time line holds the opinion
        assertTrue(Ui.shows(detail.findViewById(R.id.rlv_approval_detail), "同意，注意安全"));
        // A new list screen is started instead of reusing the first, so both lists are loaded from
        // the server again after the agreement.
        ApprovalListActivity again = Ui.start(ApprovalListActivity.class, Ui.intent(ApprovalListActivity.class));
        RecyclerView approved = Ui.view(again, R.id.approval_already_list);
        assertTrue(Ui.shows(approved, "张三的请假"));
        assertTrue(Ui.texts(approved).contains("审批通过"));
        assertFalse(Ui.texts(Ui.view(again, R.id.approval_wait_list)).contains("张三的请假"));
    }

    @Test
    public void revokingAsksFirstThenTakesItOffTheApproversList() throws Exception {
        // No sign-in here: the applicant left signed in by setUp is the user whose launched list
        // holds the approval.
        ApprovalLaunchListActivity own = Ui.start(ApprovalLaunchListActivity.class, Ui.intent(ApprovalLaunchListActivity.class));
        RecyclerView list = own.findViewById(R.id.approval_launch_list);
        assertTrue(Ui.shows(list, "张三的请假"));
        Ui.tap(list, "张三的请假");
        ApprovalDetailActivity detail = Ui.next(own, ApprovalDetailActivity.class);
        assertTrue(Ui.shows(detail.findViewById(R.id.rlv_approval_detail), "年假"));

        AppTestSupport.press(detail.findViewById(R.id.tv_cancle));
        // The cancel button first opens a confirmation dialog; the latest dialog is taken from
        // Robolectric and its positive button clicked, after which the test waits for the server
        // status to become REVOKED.
        AlertDialog ask = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("确定撤销此审批吗？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> approval.status == ApprovalApi.REVOKED));
        assertTrue(Ui.shows(detail.findViewById(R.id.rlv_approval_detail), "已撤销"));

        // After the revoke the approver's waiting list is expected to show its empty-state text
        // rather than the row.
        Ui.signInAs(server, approver);
        ApprovalListActivity lists = Ui.start(ApprovalListActivity.class, Ui.intent(ApprovalListActivity.class));
        assertTrue(Ui.shows(Ui.view(lists, R.id.approval_wait_list), "暂无待审批申请"));
    }

    @Test
    public void anApprovalThatIsGoneClosesItsDetail() throws Exception {
        // The id "999" matches no approval on the stub server, so the detail load fails; the
        // screen is expected to finish itself and show the not-found toast.
        ApprovalDetailActivity detail = Ui.start(ApprovalDetailActivity.class,
                Ui.intent(ApprovalDetailActivity.class).putExtra("relation_data_id", "999"));
        assertTrue(AppTestSupport.idleUntil(detail::isFinishing));
        assertEquals("该审批不存在或已被删除", ShadowToast.getTextOfLatestToast());
    }
}
