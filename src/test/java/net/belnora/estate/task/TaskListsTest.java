/*
 * Drives the company task screens against a stub server: the working list grouped by category, the
 * finished tab, the sort popup, a repair dispatched as a task, and the filter drawer with its
 * results and its date check. Each test gets its own server from setUp, which tearDown stops. The
 * seeded tasks differ in one way each: one is still in progress, one is done and recent, and one
 * is done but 40 days old. The filter test adds a done task in a third category. As a result, each
 * filter dimension shuts out exactly one task.
 */
package net.belnora.estate.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.approval.Ui;
import net.belnora.estate.ui.repair.activity.TaskDetailsActivity;
import net.belnora.estate.ui.talk.activity.CompanyTaskTabActivity;
import net.belnora.estate.ui.talk.activity.TaskFilterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Communities;
import server.RepairApi;
import server.StubServer;
import server.TaskApi;
import server.TaskCategories;
import server.User;

/** The task lists (in progress by category, finished, sorted), repairs dispatched as tasks, and the filter drawer with its results. */
@RunWith(RobolectricTestRunner.class)
public class TaskListsTest {
    private StubServer server;
    private User boss;
    private User me;
    /**
     * Category ids from TaskCategories.add, passed to each addTask call. Daily is added first and
     * repair second, and the filter test relies on chips following that order.
     */
    private int daily;
    private int repair;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        boss = Ui.user(server, "13800000002", "李经理");
        me = Ui.user(server, "13800000001", "张三");
        daily = TaskCategories.of(server).add("日常任务", "#1E88E5");
        repair = TaskCategories.of(server).add("维修任务", "#43A047");
        TaskApi tasks = TaskApi.of(server);
        // Left at its default status, so it belongs under 日常任务 in the working list and must never
        // show in the finished tab.
        tasks.addTask(boss.id, "清洁楼道", daily, "每天两次", Ui.ids(me), List.of(), List.of(), List.of(), List.of());
        // Done and recent, so both the finished tab and the filter results must list it.
        tasks.addTask(boss.id, "检修电梯", repair, "三号梯", Ui.ids(me), List.of(), List.of(), List.of(), List.of()).status = TaskApi.DONE;
        TaskApi.Task old = tasks.addTask(boss.id, "更换灯泡", repair, "车库", Ui.ids(me), List.of(), List.of(), List.of(), List.of());
        old.status = TaskApi.DONE;
        // addTime is in seconds, like the currentTimeMillis()/1000 values elsewhere, so this moves
        // it back 40 × 24 × 3600 = 3,456,000 s, which is 40 days. The finished tab still lists
        // this task. The filter results must not, and its age is the only thing separating it from
        // 检修电梯.
        old.addTime -= 40 * 24 * 3600;
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    /**
     * Waits until the 日常任务 group shows, so each test starts only after the categories and tasks
     * have loaded from the server.
     */
    private CompanyTaskTabActivity open() throws Exception {
        CompanyTaskTabActivity tabs = Ui.start(CompanyTaskTabActivity.class, Ui.intent(CompanyTaskTabActivity.class));
        assertTrue(Ui.shows(Ui.view(tabs, R.id.rlv_task_working), "日常任务"));
        return tabs;
    }

    @Test
    public void workingTasksByCategoryAndFinishedTasksInTheirTab() throws Exception {
        CompanyTaskTabActivity tabs = open();
        RecyclerView working = tabs.findViewById(R.id.rlv_task_working);
        // It was marked DONE in setUp, so the working list must leave it out.
        assertFalse(Ui.texts(working).contains("检修电梯"));
        // A category's tasks, with their 负责人 label, are expected only after its group is tapped
        // open.
        Ui.tap(working, "日常任务");
        assertTrue(Ui.texts(working).contains("清洁楼道"));
        assertTrue(Ui.texts(working).contains("负责人"));

        ((ViewPager) tabs.findViewById(R.id.vp_top)).setCurrentItem(1);
        RecyclerView finished = Ui.view(tabs, R.id.rlv_task_finish);
        assertTrue(Ui.shows(finished, "检修电梯"));
        // The 40-day-old done task is listed as well, so this tab applies no age limit.
        assertTrue(Ui.texts(finished).contains("更换灯泡"));
        assertFalse(Ui.texts(finished).contains("清洁楼道"));
    }

    @Test
    public void sortPopupOrdersTheWorkingTasksByEndTime() throws Exception {
        // A second daily task ending one day from now (86,400 s after the current second). Its
        // place relative to 清洁楼道 shows which order the list uses.
        TaskApi.of(server).addTask(boss.id, "巡查车库", daily, "每周一次", Ui.ids(me), List.of(), List.of(), List.of(), List.of())
                .endTime = System.currentTimeMillis() / 1000 + 24 * 3600;
        CompanyTaskTabActivity tabs = open();
        RecyclerView working = tabs.findViewById(R.id.rlv_task_working);
        Ui.tap(working, "日常任务");
        // In the starting order, 巡查车库, added later, comes first. Sorting by end time must reverse
        // this.
        assertTrue(Ui.texts(working).indexOf("巡查车库") < Ui.texts(working).indexOf("清洁楼道"));

        AppTestSupport.press(tabs.findViewById(R.id.tv_sort));
        // The sort menu is a PopupWindow and not part of the activity's views, so it is fetched
        // from Robolectric's application shadow as the latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Ui.tap((RecyclerView) popup.getContentView().findViewById(R.id.recyclerView), "按结束时间排序");
        // Picking an order must also dismiss the popup.
        assertFalse(popup.isShowing());
        // the list loads again in the new order, its groups closed
        assertTrue(AppTestSupport.idleUntil(() -> !Ui.texts(working).contains("巡查车库")));
        // The group is reopened because the reload closed it. Waiting for the old rows to go first
        // ensures the order check reads the reloaded list.
        Ui.tap(working, "日常任务");
        assertTrue(Ui.texts(working).indexOf("清洁楼道") < Ui.texts(working).indexOf("巡查车库"));
    }

    @Test
    public void aRepairDispatchedToMeOpensFromMyTaskList() throws Exception {
        RepairApi repairs = RepairApi.of(server);
        // The client details set here are not part of the task. Finding the client's name in the
        // task detail later proves that screen loads the repair the task came from.
        RepairApi.Repair leak = repairs.addRepair(Communities.of(server).add("阳光花园"),
                new RepairApi.Client("赵先生", "13900000000", "3-201"),
                new RepairApi.Content("厨房水管漏水", List.of(), null, 0), System.currentTimeMillis() / 1000, boss.id);
        // Dispatches the repair as a task in the repair category for me.id, so it joins the 维修任务
        // group of the working list.
        repairs.addTask(leak.id, boss.id, "更换水管", repair, me.id);
        CompanyTaskTabActivity tabs = open();
        RecyclerView working = tabs.findViewById(R.id.rlv_task_working);
        Ui.tap(working, "维修任务");
        Ui.tap(working, "更换水管");
        // Tapping the dispatched task opens TaskDetailsActivity from the repair screens, not the
        // TaskDetailActivity that TaskWorkTest opens for plain tasks.
        TaskDetailsActivity task = Ui.next(tabs, TaskDetailsActivity.class);
        assertTrue(Ui.shows(task.findViewById(R.id.rl_detail), "更换水管"));
        assertTrue(Ui.texts(task.findViewById(R.id.rl_detail)).contains("赵先生"));
    }

    @Test
    public void filterByStatusCategoryAndTimeShowsOnlyMatchingTasks() throws Exception {
        // A third category, so its chip is at index 2. Its done, recent task 擦玻璃 differs from 检修电梯
        // only by category.
        int cleaning = TaskCategories.of(server).add("保洁任务", "#8E24AA");
        TaskApi.of(server).addTask(boss.id, "擦玻璃", cleaning, "大堂", Ui.ids(me), List.of(), List.of(), List.of(), List.of())
                .status = TaskApi.DONE;
        CompanyTaskTabActivity tabs = open();
        AppTestSupport.press(tabs.findViewById(R.id.tv_search));
        Ui.pass(tabs, 1000);
        // The label check below shows that tapping 进行中 and 已逾期 leaves 已完成 as the only chosen
        // status.
        AppTestSupport.press(tabs.findViewById(R.id.ll_task_status));
        RecyclerView statuses = Ui.view(tabs, R.id.rlv_contacts);
        Ui.tap(statuses, "进行中");
        Ui.tap(statuses, "已逾期");
        // This confirm button is reached through its fragment because the drawer also has a view
        // with id tv_sure, the one pressed at the end to run the filter.
        AppTestSupport.press(tabs.getSupportFragmentManager().findFragmentByTag("mTaskStatusFragment").getView().findViewById(R.id.tv_sure));
        Ui.settle(tabs.getWindow().getDecorView());
        assertEquals("已完成", ((TextView) tabs.findViewById(R.id.tv_task_status)).getText().toString());
        // the third category chip, 保洁任务, is unticked
        AppTestSupport.press(tabs.findViewById(R.id.ll_task_sort));
        RecyclerView chips = Ui.view(tabs, R.id.rlv_sort);
        android.view.View third = chips.getLayoutManager().findViewByPosition(2);
        AppTestSupport.press(third);
        Ui.touch(chips, third);
        AppTestSupport.press(tabs.getSupportFragmentManager().findFragmentByTag("mTaskSortFragment").getView().findViewById(R.id.tv_sure));
        // The chosen names are joined with 、 in chip order, so with 保洁任务 unticked only the first
        // two remain.
        assertEquals("日常任务、维修任务", ((TextView) tabs.findViewById(R.id.tv_task_sort)).getText().toString());

        // Looked up on the activity, this tv_sure is the drawer's own. It runs the filter and
        // opens TaskFilterActivity.
        AppTestSupport.press(tabs.findViewById(R.id.tv_sure));
        TaskFilterActivity results = Ui.next(tabs, TaskFilterActivity.class);
        RecyclerView list = results.findViewById(R.id.rlv_filter);
        // Only 检修电梯 is done, recent and in a ticked category. 清洁楼道 fails on status, 更换灯泡 on its
        // 40-day age, and 擦玻璃 on its unticked category.
        assertTrue(Ui.shows(list, "检修电梯"));
        assertFalse(Ui.texts(list).contains("清洁楼道"));
        assertFalse(Ui.texts(list).contains("更换灯泡"));
        assertFalse(Ui.texts(list).contains("擦玻璃"));
    }

    @Test
    public void anEndBeforeTheStartIsRefused() throws Exception {
        CompanyTaskTabActivity tabs = open();
        AppTestSupport.press(tabs.findViewById(R.id.tv_search));
        Ui.pass(tabs, 1000);
        AppTestSupport.press(tabs.findViewById(R.id.ll_select_time));
        Ui.settle(tabs.getWindow().getDecorView());
        // what the two date pickers leave in the panel
        android.view.View panel = tabs.getSupportFragmentManager().findFragmentByTag("timeSelectFragment").getView();
        ((TextView) panel.findViewById(R.id.tv_start_time)).setText("2024-05-10");
        ((TextView) panel.findViewById(R.id.tv_end_time)).setText("2024-05-01");
        // The end date is nine days before the start, so confirming must be refused with this
        // toast instead of applying the range.
        AppTestSupport.press(panel.findViewById(R.id.tv_sure));
        assertEquals("结束时间必须大于开始时间，请重新选择！", ShadowToast.getTextOfLatestToast());
    }
}
