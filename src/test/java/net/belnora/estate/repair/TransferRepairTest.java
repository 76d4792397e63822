/*
 * Tests of the dispatch form reached through the repair list's 报修派单 action. dispatchForm seeds one
 * repair with the given content, waits for its text in the list, clicks the action and returns the
 * form, and publish presses the title's submit button. One test fills every field, then checks
 * both the stored task and the task screen that opens. The other publishes step by step, checks
 * each validation toast in turn, and checks that no task was stored.
 */
package net.belnora.estate.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.repair.activity.RepairListActivity;
import net.belnora.estate.ui.repair.activity.TaskDetailsActivity;
import net.belnora.estate.ui.repair.activity.TransferRepairActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.RepairApi;
import server.UploadApi;

/** Dispatching a repair as a task from the list's 报修派单, and the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class TransferRepairTest {
    private Desk desk;

    @Before
    public void setUp() throws Exception {
        desk = Desk.open();
    }

    @After
    public void tearDown() {
        desk.close();
    }

    /**
     * Adds a repair on every call; each test calls it once, so the desk holds one repair and
     * repairs().get(0) later finds it.
     */
    private TransferRepairActivity dispatchForm(RepairApi.Content content) throws Exception {
        desk.repairs.addRepair(desk.community, Desk.owner("赵先生"), content, Desk.daysAgo(1), desk.me.id);
        RepairListActivity list = Desk.start(RepairListActivity.class, Desk.intent(RepairListActivity.class));
        RecyclerView rows = list.findViewById(R.id.repair_list);
        assertTrue(Desk.shows(rows, content.text));
        Desk.click(rows, "报修派单");
        return Desk.next(list, TransferRepairActivity.class);
    }

    private static void publish(TransferRepairActivity form) {
        AppTestSupport.press(form.findViewById(R.id.title_right_tv));
    }

    @Test
    public void dispatchedRepairAppearsAsTaskWithItsFields() throws Exception {
        TransferRepairActivity form = dispatchForm(Desk.says("厨房水管漏水"));
        ((EditText) form.findViewById(R.id.et_task_name)).setText("更换厨房水管");
        ((EditText) form.findViewById(R.id.et_content)).setText("更换水管并检查阀门");
        // The category is picked by its text in the list that rl_fenlei opens.
        AppTestSupport.press(form.findViewById(R.id.rl_fenlei));
        Desk.click("水电维修");
        AppTestSupport.press(form.findViewById(R.id.rl_charge));
        // Picks the worker as the person in charge, and the rl_charge row should then show the
        // worker's name.
        desk.pick(form, desk.worker);
        assertTrue(Desk.texts(form.findViewById(R.id.rl_charge)).contains("王师傅"));
        publish(form);

        assertTrue(Desk.toasted("报修派单成功"));
        TaskDetailsActivity task = Desk.next(form, TaskDetailsActivity.class);
        // With one repair on the desk, get(0) is that repair, and its first task is the one just
        // published.
        RepairApi.Dispatch d = desk.repairs.tasksOf(desk.repairs.repairs().get(0).id).get(0);
        assertEquals("更换厨房水管", d.name);
        assertEquals("更换水管并检查阀门", d.text);
        assertEquals(desk.plumbing, d.categoryId);
        // The managers list must hold just the picked worker's id.
        assertEquals(List.of(desk.worker.id), d.managers);
        // Dispatching moves the repair to status 1, the status that RepairTest's list leaves out.
        assertEquals(1, desk.repairs.repairs().get(0).status);
        assertTrue(Desk.shows(task.findViewById(R.id.rl_detail), "更换厨房水管"));
        // The category only shows in the detail after tv_expand is pressed.
        AppTestSupport.press(task.findViewById(R.id.tv_expand));
        assertTrue(Desk.texts(task.findViewById(R.id.rl_detail)).contains("水电维修"));
    }

    @Test
    public void formChecksShowTheirMessages() throws Exception {
        // Eight photos are stored through the upload stub and attached to the repair, so the form
        // starts with eight attachments.
        List<Integer> photos = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            photos.add(UploadApi.of(desk.server).store("photo" + i + ".jpg", new byte[]{1, 2, 3}).id);
        }
        TransferRepairActivity form = dispatchForm(new RepairApi.Content("厨房水管漏水", photos, null, 0));

        // Each publish shows only the first failing check, in the order name, content, category,
        // person in charge, so the fields are filled one at a time; content is cleared first
        // because the form is prefilled with the repair's text.
        publish(form);
        assertEquals("请输入任务名称", Desk.toast());
        ((EditText) form.findViewById(R.id.et_task_name)).setText("更换厨房水管");
        ((EditText) form.findViewById(R.id.et_content)).setText("");
        publish(form);
        assertEquals("请输入任务内容", Desk.toast());
        ((EditText) form.findViewById(R.id.et_content)).setText("更换水管");
        publish(form);
        assertEquals("请选择任务分类", Desk.toast());
        AppTestSupport.press(form.findViewById(R.id.rl_fenlei));
        Desk.click("水电维修");
        publish(form);
        assertEquals("负责人不能为空", Desk.toast());

        // Opening the end-time picker and submitting its current value is refused as earlier than
        // the start time.
        AppTestSupport.press(form.findViewById(R.id.ll_end_time));
        Desk.clickId(R.id.btnSubmit);
        assertEquals("结束时间不能小于开始时间", Desk.toast());

        // With eight attachments already present, the add button toasts the limit instead of
        // adding more.
        AppTestSupport.press(form.findViewById(R.id.iv_add));
        assertEquals("附件不能超过8个", Desk.toast());
        // None of the refused publishes may have stored a task.
        assertTrue(desk.repairs.tasksOf(desk.repairs.repairs().get(0).id).isEmpty());
    }
}
