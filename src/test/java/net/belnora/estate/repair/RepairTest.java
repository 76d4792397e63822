/*
 * Robolectric tests that drive the repair screens against a fresh Desk, opened before each test
 * and closed after it. Each test seeds repairs through desk.repairs, and sometimes tasks or owner
 * messages too. It then starts the list screen and moves on to the next screen with Desk.next or
 * with the intent that screen started. It checks both what is shown and the seeded Repair objects
 * the app changed. The tests hold those objects by reference, so a test can change a field after
 * the list has loaded to stand for a change made elsewhere.
 */
package net.belnora.estate.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.repair.activity.RepairDetailActivity;
import net.belnora.estate.ui.repair.activity.RepairListActivity;
import net.belnora.estate.ui.repair.activity.SeeRepairDetailActivity;
import net.belnora.estate.ui.repair.activity.TransferRepairActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.RepairApi;

/** The work grid's 小区报修 list, a repair's chat, and its read-only detail. */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {
    /**
     * Per-test fixture; setUp replaces it before every test, so repairs seeded in one test never
     * reach another.
     */
    private Desk desk;

    @Before
    public void setUp() throws Exception {
        desk = Desk.open();
    }

    @After
    public void tearDown() {
        // Pairs with Desk.open in setUp and runs even when a test fails.
        desk.close();
    }

    /**
     * Starts the repair list and asserts that `shown` appears before returning, so callers can act
     * on rows knowing the list has loaded; if the text never shows, the assertion fails here.
     */
    private RepairListActivity list(String shown) throws Exception {
        RepairListActivity list = Desk.start(RepairListActivity.class, Desk.intent(RepairListActivity.class));
        assertTrue(Desk.shows(list.findViewById(R.id.repair_list), shown));
        return list;
    }

    @Test
    public void repairShowsUnderItsStatusAndIsDispatchedFromThere() throws Exception {
        // This repair keeps the status it was seeded with; the second one is moved to status 1
        // below.
        desk.repairs.addRepair(desk.community, Desk.owner("赵先生"), Desk.says("厨房水管漏水"), Desk.daysAgo(1), desk.me.id);
        RepairApi.Repair inHand = desk.repairs.addRepair(desk.community, Desk.owner("孙女士"), Desk.says("门锁坏了"),
                Desk.daysAgo(2), desk.me.id);
        // Set on the returned object before the list opens: the list then leaves this repair out,
        // as the assertFalse below checks, while the other repair shows under 未处理.
        inHand.status = 1;

        RepairListActivity list = list("厨房水管漏水");
        RecyclerView rows = list.findViewById(R.id.repair_list);
        assertTrue(Desk.texts(rows).contains("未处理"));
        assertFalse(Desk.texts(rows).contains("门锁坏了"));

        // Dispatching from the row opens the transfer form prefilled, with the repair's text in
        // et_content and the owner's name in tv_garden_room.
        Desk.click(rows, "报修派单");
        TransferRepairActivity transfer = Desk.next(list, TransferRepairActivity.class);
        assertEquals("厨房水管漏水", ((EditText) transfer.findViewById(R.id.et_content)).getText().toString());
        assertEquals("赵先生", ((android.widget.TextView) transfer.findViewById(R.id.tv_garden_room)).getText().toString());
    }

    @Test
    public void dispatchOfARepairHandedOverMeanwhileIsRefused() throws Exception {
        RepairApi.Repair r = desk.repairs.addRepair(desk.community, Desk.owner("赵先生"), Desk.says("厨房水管漏水"),
                Desk.daysAgo(1), desk.me.id);
        RepairListActivity list = list("厨房水管漏水");
        // Handing the repair to a colleague after the list has loaded leaves the row stale, so the
        // dispatch click must be refused with a toast and must store no task.
        r.handlerId = desk.colleague.id;

        Desk.click(list.findViewById(R.id.repair_list), "报修派单");
        assertTrue(Desk.toasted("您当前没有权限处理此报修"));
        assertTrue(desk.repairs.tasksOf(r.id).isEmpty());
    }

    @Test
    public void replyIsStoredAndFinishingWaitsForTheOwner() throws Exception {
        RepairApi.Repair r = desk.repairs.addRepair(desk.community, Desk.owner("赵先生"), Desk.says("厨房水管漏水"),
                Desk.daysAgo(1), desk.me.id);
        // A task and an owner message are seeded so that the detail screen has a conversation to
        // show.
        desk.repairs.addTask(r.id, desk.me.id, "更换水管", desk.plumbing, desk.worker.id);
        desk.repairs.ownerSays(r.id, "师傅什么时候来");
        RepairListActivity list = list("厨房水管漏水");
        Desk.tap(list.findViewById(R.id.repair_list), "厨房水管漏水");
        RepairDetailActivity detail = Desk.next(list, RepairDetailActivity.class);
        assertTrue(Desk.shows(detail.findViewById(R.id.rl_detail), "师傅什么时候来"));

        ((EditText) detail.findViewById(R.id.et_chat)).setText("师傅下午两点到");
        // Sending adds the reply to the detail view, and the wait below then lasts until no row
        // still shows the spin_kit progress view.
        AppTestSupport.press(detail.findViewById(R.id.btn_send));
        assertTrue(Desk.shows(detail.findViewById(R.id.rl_detail), "师傅下午两点到"));
        assertTrue(AppTestSupport.idleUntil(() -> Desk.rowShowing(detail.findViewById(R.id.rl_detail), R.id.spin_kit) == null));

        // The title's right button opens a menu, and finishing asks for confirmation; the seeded
        // repair is then expected at status -1 with ok true.
        AppTestSupport.press(detail.findViewById(R.id.title_right_tv));
        Desk.click("处理完成");
        Desk.click("确定");
        assertTrue(Desk.toasted("已提醒业主,完成此报修"));
        assertEquals(-1, r.status);
        assertTrue(r.ok);
    }

    @Test
    public void readOnlyDetailShowsTheDispatches() throws Exception {
        RepairApi.Repair r = desk.repairs.addRepair(desk.community, Desk.owner("赵先生"), Desk.says("厨房水管漏水"),
                Desk.daysAgo(1), desk.me.id);
        desk.repairs.addTask(r.id, desk.me.id, "更换水管", desk.plumbing, desk.worker.id);
        RepairListActivity list = list("厨房水管漏水");
        Desk.tap(list.findViewById(R.id.repair_list), "厨房水管漏水");
        RepairDetailActivity detail = Desk.next(list, RepairDetailActivity.class);
        // The right button shows only once the detail has loaded, so the test waits for it before
        // opening the menu.
        assertTrue(AppTestSupport.idleUntil(() -> detail.findViewById(R.id.title_right_tv).isShown()));

        AppTestSupport.press(detail.findViewById(R.id.title_right_tv));
        Desk.click("查看详情");
        // The screen is built from the intent the detail screen started, and its controller is
        // kept so the test can drive the lifecycle at the end.
        ActivityController<SeeRepairDetailActivity> screen = Robolectric.buildActivity(SeeRepairDetailActivity.class,
                Desk.nextIntent(detail, SeeRepairDetailActivity.class)).setup();
        SeeRepairDetailActivity see = screen.get();
        // The task seeded above shows as a dispatch line naming the dispatcher and the worker.
        assertTrue(Desk.shows(see.getWindow().getDecorView(), "客服小李派单给王师傅"));
        assertTrue(Desk.texts(see.getWindow().getDecorView()).contains("厨房水管漏水"));

        // Back leaves the screen, which stops and goes away as Android then drives it.
        AppTestSupport.press(see.findViewById(R.id.iv_title_back));
        assertTrue(see.isFinishing());
        screen.pause().stop().destroy();
    }
}
