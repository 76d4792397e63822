/*
 * Robolectric tests of working a dispatched repair task. Before each test the desk holds one
 * repair and one task assigned to desk.worker, created as desk.me. Tests open TaskDetailsActivity
 * by task id, or the completion request list, and act through the title menu and the forms. They
 * then check the status fields of the shared repair and task objects. The last test also answers
 * the image selector with a real JPEG file and checks that the photo travels with the agreement.
 */
package net.belnora.estate.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.repair.activity.AgreeOrRefuseRepairActivity;
import net.belnora.estate.ui.repair.activity.ApplyFinishRepairActivity;
import net.belnora.estate.ui.repair.activity.CommitApplyRepairActivity;
import net.belnora.estate.ui.repair.activity.TaskDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApprovalApi;
import server.RepairApi;

/** Working a repair task, its completion request, and the dispatcher's decision. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    private Desk desk;
    /**
     * The repair seeded in setUp; tests read its status and ok after acting.
     */
    private RepairApi.Repair repair;
    /**
     * The task seeded in setUp; the tests expect its status at REVOKED, APPLIED or COMPLETE
     * depending on the action.
     */
    private RepairApi.Dispatch task;

    @Before
    public void setUp() throws Exception {
        desk = Desk.open();
        // The repair is added first because the task needs repair.id.
        repair = desk.repairs.addRepair(desk.community, Desk.owner("赵先生"), Desk.says("厨房水管漏水"), Desk.daysAgo(1),
                desk.me.id);
        task = desk.repairs.addTask(repair.id, desk.me.id, "更换水管", desk.plumbing, desk.worker.id);
    }

    @After
    public void tearDown() {
        desk.close();
    }

    /** The task as the dispatch screen and the work notices open it. */
    private TaskDetailsActivity openTask() throws Exception {
        // The int id is turned into a String (task.id + "") and sent under relation_data_id.
        Intent intent = Desk.intent(TaskDetailsActivity.class).putExtra("relation_data_id", task.id + "");
        TaskDetailsActivity screen = Desk.start(TaskDetailsActivity.class, intent);
        // Waiting for the task name proves the details have loaded before callers press anything.
        assertTrue(Desk.shows(screen.findViewById(R.id.rl_detail), "更换水管"));
        return screen;
    }

    @Test
    public void revokingTheDispatchTakesItBack() throws Exception {
        TaskDetailsActivity screen = openTask();
        AppTestSupport.press(screen.findViewById(R.id.title_right_tv));
        // Revoking as the dispatcher should mark the task REVOKED and set the repair's status back
        // to 0.
        Desk.click("撤回");

        assertTrue(Desk.toasted("撤回报修任务成功"));
        assertEquals(RepairApi.Dispatch.REVOKED, task.status);
        assertEquals(0, repair.status);
    }

    @Test
    public void managerRepliesAndRequestsCompletion() throws Exception {
        // Signs in as the worker before the screen opens, so the task is seen by the person in
        // charge rather than by the dispatcher.
        desk.signInAs(desk.worker);
        TaskDetailsActivity screen = openTask();
        ((EditText) screen.findViewById(R.id.et_chat)).setText("已到现场");
        AppTestSupport.press(screen.findViewById(R.id.btn_send));
        assertTrue(Desk.shows(screen.findViewById(R.id.rl_detail), "已到现场"));

        AppTestSupport.press(screen.findViewById(R.id.title_right_tv));
        Desk.click("完工申请");
        CommitApplyRepairActivity apply = Desk.next(screen, CommitApplyRepairActivity.class);
        // The submit button shows only once the form is ready; the first press, with empty
        // content, must only toast a prompt.
        assertTrue(AppTestSupport.idleUntil(() -> apply.findViewById(R.id.title_right_tv).isShown()));
        AppTestSupport.press(apply.findViewById(R.id.title_right_tv));
        assertEquals("请输入此次任务处理情况", Desk.toast());
        ((EditText) apply.findViewById(R.id.et_content)).setText("已更换水管，试水正常");
        // Only this second press, after et_content is filled, submits the request and moves the
        // task to APPLIED.
        AppTestSupport.press(apply.findViewById(R.id.title_right_tv));

        assertTrue(Desk.toasted("提交成功"));
        assertEquals(RepairApi.Dispatch.APPLIED, task.status);
        // After submitting, the app opens the request list, which should show the text just sent.
        ApplyFinishRepairActivity request = Desk.next(apply, ApplyFinishRepairActivity.class);
        assertTrue(Desk.shows(request.findViewById(R.id.recyclerView), "已更换水管，试水正常"));
    }

    @Test
    public void agreeingToTheCompletionRequestClosesTheRepair() throws Exception {
        // The request is created straight through the stub, so the test starts on the dispatcher's
        // side; the returned Approval's events are checked at the end.
        ApprovalApi.Approval completion = desk.repairs.applyForCompletion(task.id, desk.worker.id, "已更换水管，试水正常");
        ApplyFinishRepairActivity request = Desk.start(ApplyFinishRepairActivity.class,
                Desk.intent(ApplyFinishRepairActivity.class));
        assertTrue(Desk.shows(request.findViewById(R.id.recyclerView), "已更换水管，试水正常"));

        // tv_yiyi opens the same form as agree, and submitting it empty only toasts "说点什么吧"; the
        // test then returns to the request screen and presses agree, which opens a new form.
        AppTestSupport.press(request.findViewById(R.id.tv_yiyi));
        AgreeOrRefuseRepairActivity discuss = Desk.next(request, AgreeOrRefuseRepairActivity.class);
        AppTestSupport.press(discuss.findViewById(R.id.title_right_tv));
        assertEquals("说点什么吧", Desk.toast());

        AppTestSupport.press(request.findViewById(R.id.tv_agree));
        AgreeOrRefuseRepairActivity agree = Desk.next(request, AgreeOrRefuseRepairActivity.class);
        ((EditText) agree.findViewById(R.id.et_content)).setText("辛苦了");
        // A photo picked in the image selector shows on the form, at a size one can see.
        AppTestSupport.press(agree.findViewById(R.id.iv_photo));
        // Pressing the photo button starts the selector; the test captures that intent so it can
        // answer it.
        Intent selector = shadowOf(agree).getNextStartedActivity();
        File photo = new File(agree.getCacheDir(), "done.jpg");
        // A 64 by 48 JPEG is written to the cache dir, so the form gets a real file to decode as
        // the picked photo.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The selector's answer carries the absolute paths as an ArrayList of strings under
        // outputList.
        shadowOf(agree).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(List.of(photo.getAbsolutePath()))));
        RecyclerView photos = agree.findViewById(R.id.recyclerView);
        // Lays out the photo list so the child count and the height read below are real values.
        Desk.settle(photos);
        assertEquals(1, photos.getChildCount());
        View shown = photos.getChildAt(0).findViewById(R.id.iv_image);
        // The bound is FINGER_DP turned into pixels, so at a density of 2 the thumbnail must be at
        // least twice FINGER_DP pixels tall.
        assertTrue(shown.isShown() && shown.getHeight() >= AppTestSupport.FINGER_DP * shown.getResources().getDisplayMetrics().density);
        AppTestSupport.press(agree.findViewById(R.id.title_right_tv));

        assertTrue(Desk.toasted("提交成功"));
        // The approval's last event must carry image ids, which shows that the photo was uploaded
        // with the agreement.
        assertFalse(completion.events.get(completion.events.size() - 1).imageIds.isEmpty());
        assertEquals(RepairApi.Dispatch.COMPLETE, task.status);
        // Agreeing completes the task and closes the repair with the same status -1 and ok true
        // that finishing does in RepairTest.
        assertEquals(-1, repair.status);
        assertTrue(repair.ok);
    }
}
