/*
 * Checks the approval home, the launched list's template filter and one template's record list
 * against a stub server seeded in setUp. Two templates in different categories are added, and the
 * applicant launches one approval of each, both waiting on the approver. The test that needs the
 * approver's view signs in again; the others run as the applicant, whom Ui.user left signed in.
 */
package net.belnora.estate.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.List;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.approval.activity.ApprovalHomeActivity;
import net.belnora.estate.ui.approval.activity.ApprovalLaunchListActivity;
import net.belnora.estate.ui.approval.activity.ApprovalLeaveListActivity;
import net.belnora.estate.ui.approval.activity.ApprovalListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApprovalApi;
import server.StubServer;
import server.User;

/** The approval home, the lists with their filter panel, one template's records. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalListsTest {
    private StubServer server;
    private ApprovalApi approvals;
    private User applicant;
    private User approver;
    private ApprovalApi.Template leave;
    private ApprovalApi.Template expense;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        approvals = ApprovalApi.of(server);
        approver = Ui.user(server, "13800000002", "李经理");
        applicant = Ui.user(server, "13800000001", "张三");
        // Two templates in two categories give the home grid two groups and the filter panel two
        // choices.
        leave = approvals.addTemplate("人事", "请假", List.of("请假类型"), Ui.ids(approver));
        expense = approvals.addTemplate("财务", "报销", List.of("金额"), Ui.ids(approver));
        approvals.launch(applicant.id, leave, List.<String[]>of(new String[]{"请假类型", "年假"}), "", "", List.of());
        approvals.launch(applicant.id, expense, List.<String[]>of(new String[]{"金额", "120元"}), "", "", List.of());
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    @Test
    public void homeShowsTheCategoriesAndWhatWaitsOnTheUser() throws Exception {
        Ui.signInAs(server, approver);
        ApprovalHomeActivity home = Ui.start(ApprovalHomeActivity.class, Ui.intent(ApprovalHomeActivity.class));
        RecyclerView categories = home.findViewById(R.id.rlv_approval);
        assertTrue(Ui.shows(categories, "报销"));
        assertTrue(Ui.texts(categories).contains("请假"));
        // "2" is the count waiting on the approver: the leave and the expense launched in setUp.
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_approval_wait_one)).getText().toString());
        // Tapping the waiting area must start the list screen; Ui.next throws if a different
        // screen, or none, was started.
        AppTestSupport.press(home.findViewById(R.id.ll_wait));
        Ui.next(home, ApprovalListActivity.class);
    }

    @Test
    public void filterPanelOfTheLaunchedListPicksOneTemplate() throws Exception {
        ApprovalLaunchListActivity own = Ui.start(ApprovalLaunchListActivity.class, Ui.intent(ApprovalLaunchListActivity.class));
        RecyclerView list = own.findViewById(R.id.approval_launch_list);
        assertTrue(Ui.shows(list, "张三的报销"));
        assertTrue(Ui.texts(list).contains("张三的请假"));

        // The title's right text opens the filter panel, and Ui.view waits until its type list
        // exists.
        AppTestSupport.press(own.findViewById(R.id.title_right_tv));
        RecyclerView types = Ui.view(own, R.id.rlv_type);
        assertTrue(Ui.shows(types, "报销"));
        Ui.tap(types, "报销");
        // Submitting the filter reloads the list from the server, so the test waits for the
        // expense row before checking that the leave row is gone.
        AppTestSupport.press(own.findViewById(R.id.tv_submit));
        assertTrue(AppTestSupport.idleUntil(() -> Ui.texts(list).contains("张三的报销")));
        assertFalse(Ui.texts(list).contains("张三的请假"));
        // The filter bar then names the picked template.
        assertTrue(Ui.texts(own.findViewById(R.id.rl_filte)).contains("报销"));
    }

    @Test
    public void templateRecordListShowsTheUsersOwnRecordsOfIt() throws Exception {
        // The record list gets the template id as a string plus a title, and shows only the user's
        // records of that template, so the expense value "120元" must not appear.
        ApprovalLeaveListActivity records = Ui.start(ApprovalLeaveListActivity.class, Ui.intent(ApprovalLeaveListActivity.class)
                .putExtra("id", String.valueOf(leave.id)).putExtra("title_name", "请假"));
        RecyclerView list = records.findViewById(R.id.approval_leave_list);
        assertTrue(Ui.shows(list, "年假"));
        assertFalse(Ui.texts(list).contains("120元"));
    }
}
