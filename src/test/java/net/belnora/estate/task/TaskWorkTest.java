/*
 * Drives the task workflow screens against a fresh stub server per test. The tests fill in and
 * validate the new-task form with an attached photo, chat in a task and withdraw it, and report
 * completion to an approver who then agrees. Several tests act as two users in turn, reopening the
 * task detail as each one, so what one user's screen sent must come back from the server to the
 * other's. Each test checks the screens and also the TaskApi task objects themselves (status,
 * managers, category, times, fileIds), so it tests what the server stored as well as what was
 * shown.
 */
package net.belnora.estate.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.approval.Ui;
import net.belnora.estate.ui.approval.activity.ApprovalDetailActivity;
import net.belnora.estate.ui.filemanager.activity.AddFileActivity;
import net.belnora.estate.ui.filemanager.bean.FileDao;
import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.ui.talk.activity.CompanyTaskTabActivity;
import net.belnora.estate.ui.talk.activity.CompleteTaskActivity;
import net.belnora.estate.ui.talk.activity.NewTaskActivity;
import net.belnora.estate.ui.talk.activity.TaskDetailActivity;
import net.belnora.estate.view.SuggestDetailLayout.DetailLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import server.TaskApi;
import server.TaskCategories;
import server.UploadApi;
import server.User;

/** Creating a task, working on it (chat, withdraw) and reporting its completion to its approver. */
@RunWith(RobolectricTestRunner.class)
public class TaskWorkTest {
    private StubServer server;
    private TaskApi tasks;
    private User boss;
    private User worker;
    private User me;
    /**
     * The only category, so the picker dialog and the working-list group both carry its name,
     * 日常任务.
     */
    private int daily;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        tasks = TaskApi.of(server);
        boss = Ui.user(server, "13800000002", "李经理");
        worker = Ui.user(server, "13800000003", "王师傅");
        me = Ui.user(server, "13800000001", "张三");
        daily = TaskCategories.of(server).add("日常任务", "#1E88E5");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    /**
     * The tests submit by pressing title_right_tv, so the form is returned only after that view is
     * shown.
     */
    private NewTaskActivity newTaskForm() throws Exception {
        NewTaskActivity form = Ui.start(NewTaskActivity.class, Ui.intent(NewTaskActivity.class));
        assertTrue(AppTestSupport.idleUntil(() -> form.findViewById(R.id.title_right_tv).isShown()));
        return form;
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void createdTaskShowsInTheWorkingListOfItsResponsiblePerson() throws Exception {
        NewTaskActivity form = newTaskForm();
        type(form, R.id.et_task_name, "清洁楼道");
        type(form, R.id.et_content, "每天早晚各一次");
        // rl_charge opens the responsible-person choice. The saved task must list only the worker
        // picked here.
        AppTestSupport.press(form.findViewById(R.id.rl_charge));
        Ui.pick(form, worker);
        AppTestSupport.press(form.findViewById(R.id.rl_fenlei));
        // The category list lives in a dialog, so it is taken from Robolectric's latest dialog
        // instead of the form's views.
        Ui.tap((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_category), "日常任务");
        // A photo from the attachment picker, which hands its picks back through FileDao.
        AppTestSupport.press(form.findViewById(R.id.iv_add_file));
        // The press must start AddFileActivity for a result. The test then plays that activity's
        // part itself.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(AddFileActivity.class.getName(), picker.getComponent().getClassName());
        File photo = new File(form.getCacheDir(), "stairs.jpg");
        // A real 40×40 JPEG, so the file has content and a nonzero size for setFileSize and the
        // upload.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        FileInfo picked = new FileInfo();
        picked.setFileName("stairs");
        picked.setSuffix("jpg");
        picked.setFilePath(photo.getAbsolutePath());
        picked.setFileSize(photo.length());
        picked.setIsPhoto(true);
        // The picker answers with an empty Intent, so the picks travel through FileDao. Clearing
        // it first leaves this photo as the only pick.
        FileDao.deleteAll();
        FileDao.insertFile(picked);
        // Delivered only after FileDao holds the photo, so the form finds it when handling the
        // RESULT_OK.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent());
        AppTestSupport.press(form.findViewById(R.id.title_right_tv));
        assertTrue(AppTestSupport.idleUntil(() -> "任务发布成功".equals(ShadowToast.getTextOfLatestToast())));
        Ui.next(form, TaskDetailActivity.class);
        // No task exists before this submit, so the test expects the new one at id 1.
        TaskApi.Task created = tasks.task(1);
        // createChecks shows the form starts with a responsible person already filled in. After
        // the pick, the worker alone must be stored.
        assertEquals(List.of(worker.id), created.managers);
        assertEquals(daily, created.categoryId);
        // No times were entered, so both come from the form's defaults, with the end after the
        // start.
        assertTrue(created.endTime > created.startTime);
        String stored = UploadApi.of(server).files(created.fileIds).get(0).name;
        // Picked as stairs.jpg, the file must be stored under a numeric name with a .png suffix
        // (for example 42.png). stored is the assertion message, so a failure shows the actual
        // name.
        assertTrue(stored, stored.matches("\\d+\\.png"));

        // The remaining checks follow the test's name: the task must show in the working list of
        // its responsible person, the worker, under 日常任务 with the 负责人 label.
        Ui.signInAs(server, worker);
        CompanyTaskTabActivity tabs = Ui.start(CompanyTaskTabActivity.class, Ui.intent(CompanyTaskTabActivity.class));
        RecyclerView working = Ui.view(tabs, R.id.rlv_task_working);
        assertTrue(Ui.shows(working, "日常任务"));
        Ui.tap(working, "日常任务");
        assertTrue(Ui.texts(working).contains("清洁楼道"));
        assertTrue(Ui.texts(working).contains("负责人"));
    }

    @Test
    public void createChecksShowTheirMessages() throws Exception {
        NewTaskActivity form = newTaskForm();
        AppTestSupport.press(form.findViewById(R.id.title_right_tv));
        assertEquals("请输入任务名称", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_task_name, "清洁楼道");
        AppTestSupport.press(form.findViewById(R.id.title_right_tv));
        assertEquals("请输入任务内容", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_content, "每天早晚各一次");
        AppTestSupport.press(form.findViewById(R.id.title_right_tv));
        assertEquals("请选择任务分类", ShadowToast.getTextOfLatestToast());
        // iv_delele1 removes the responsible person the form starts with. The message that follows
        // is about that person even though no category is chosen either, so the responsible check
        // runs before the category check.
        AppTestSupport.press(form.findViewById(R.id.iv_delele1));
        AppTestSupport.press(form.findViewById(R.id.title_right_tv));
        assertEquals("负责人不能为空", ShadowToast.getTextOfLatestToast());
        // Every submit was refused, so no task reached the server.
        assertEquals(null, tasks.task(1));
    }

    /**
     * Opens the task's detail by its id, sent as a String under relation_data_id. It returns once
     * the task's name shows in the detail list.
     */
    private TaskDetailActivity detail(TaskApi.Task task) throws Exception {
        TaskDetailActivity detail = Ui.start(TaskDetailActivity.class,
                Ui.intent(TaskDetailActivity.class).putExtra("relation_data_id", String.valueOf(task.id)));
        assertTrue(Ui.shows(detail.findViewById(R.id.rl_detail), task.name));
        return detail;
    }

    /**
     * The detail's actions sit in a popup opened from the title-bar button, so the row is tapped
     * by its label in rv_menu of Robolectric's latest popup.
     */
    private void menu(TaskDetailActivity detail, String item) {
        AppTestSupport.press(detail.findViewById(R.id.title_right_tv));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Ui.tap((RecyclerView) popup.getContentView().findViewById(R.id.rv_menu), item);
    }

    @Test
    public void workersTalkInTheTaskAndItsLauncherWithdrawsIt() throws Exception {
        // me.id is the launcher, matching the test name's launcher who withdraws the task below.
        TaskApi.Task task = tasks.addTask(me.id, "清洁楼道", daily, "每天早晚各一次", Ui.ids(me, worker), List.of(),
                List.of(), List.of(), List.of());
        TaskDetailActivity detail = detail(task);
        DetailLayout bar = detail.findViewById(R.id.kv_bar);
        bar.getInputArea().setText("楼道已清洁");
        AppTestSupport.press(bar.getSendButton());
        assertTrue(Ui.shows(detail.findViewById(R.id.rl_detail), "楼道已清洁"));

        menu(detail, "撤回");
        // A successful withdraw closes the detail screen. The test waits for that before checking
        // the toast and the status.
        assertTrue(AppTestSupport.idleUntil(detail::isFinishing));
        assertEquals("撤回任务成功", ShadowToast.getTextOfLatestToast());
        // task is the object addTask returned, so its status shows that the withdraw reached the
        // server's record.
        assertEquals(TaskApi.REVOKED, task.status);
    }

    @Test
    public void aColleaguesMessageShowsInTheTaskChatWithTheirName() throws Exception {
        TaskApi.Task task = tasks.addTask(me.id, "清洁楼道", daily, "每天早晚各一次", Ui.ids(worker), List.of(),
                List.of(), List.of(), List.of());
        Ui.signInAs(server, worker);
        TaskDetailActivity theirs = detail(task);
        DetailLayout bar = theirs.findViewById(R.id.kv_bar);
        bar.getInputArea().setText("楼道已清洁");
        AppTestSupport.press(bar.getSendButton());
        assertTrue(Ui.shows(theirs.findViewById(R.id.rl_detail), "楼道已清洁"));

        // A new detail screen is opened after the switch, so the message must come back from the
        // server instead of from the sender's screen.
        Ui.signInAs(server, me);
        RecyclerView chat = detail(task).findViewById(R.id.rl_detail);
        assertTrue(Ui.shows(chat, "楼道已清洁"));
        // named is or-ed over all rows, so one row holding both the text and the worker's name is
        // enough. Only the list's currently attached child rows are checked.
        boolean named = false;
        for (int i = 0; i < chat.getChildCount(); i++) {
            String row = Ui.texts(chat.getChildAt(i));
            named |= row.contains("楼道已清洁") && row.contains("王师傅");
        }
        assertTrue(named);
    }

    @Test
    public void completionReportWaitsForTheApproverThenTheTaskIsFinished() throws Exception {
        // boss launches the task and is passed in the list the test treats as its approvers. me is
        // responsible.
        TaskApi.Task task = tasks.addTask(boss.id, "检修电梯", daily, "三号梯异响", Ui.ids(me), List.of(),
                Ui.ids(boss), List.of(), List.of());
        TaskDetailActivity detail = detail(task);
        menu(detail, "完成");
        CompleteTaskActivity report = Ui.next(detail, CompleteTaskActivity.class);
        // The report screen is pressed only once its submit button shows.
        assertTrue(AppTestSupport.idleUntil(() -> report.findViewById(R.id.title_right_tv).isShown()));
        AppTestSupport.press(report.findViewById(R.id.title_right_tv));
        // An empty report is refused before anything is sent.
        assertEquals("请输入此次任务处理情况", ShadowToast.getTextOfLatestToast());
        type(report, R.id.et_content, "已更换轴承，运行正常");
        AppTestSupport.press(report.findViewById(R.id.title_right_tv));
        assertTrue(AppTestSupport.idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        ApprovalDetailActivity approval = Ui.next(report, ApprovalDetailActivity.class);
        assertTrue(Ui.shows(approval.findViewById(R.id.rlv_approval_detail), "已更换轴承，运行正常"));
        // Submitting leaves the task WAITING, not DONE, until the approver decides.
        assertEquals(TaskApi.WAITING, task.status);

        Ui.signInAs(server, boss);
        TaskDetailActivity decide = detail(task);
        // The approver's agree button sits inside the same kv_bar that holds the chat input.
        AppTestSupport.press(decide.findViewById(R.id.kv_bar).findViewById(R.id.tv_agree));
        assertTrue(AppTestSupport.idleUntil(decide::isFinishing));
        // Agreeing is what moves the task from WAITING to DONE.
        assertEquals(TaskApi.DONE, task.status);

        Ui.signInAs(server, me);
        CompanyTaskTabActivity tabs = Ui.start(CompanyTaskTabActivity.class, Ui.intent(CompanyTaskTabActivity.class));
        ((android.support.v4.view.ViewPager) Ui.view(tabs, R.id.vp_top)).setCurrentItem(1);
        assertTrue(Ui.shows(Ui.view(tabs, R.id.rlv_task_finish), "检修电梯"));
    }
}
