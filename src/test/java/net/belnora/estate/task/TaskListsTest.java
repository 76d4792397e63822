package net.belnora.estate.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.List;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.approval.Ui;
import net.belnora.estate.ui.talk.activity.CompanyTaskTabActivity;
import net.belnora.estate.ui.talk.activity.TaskFilterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import server.TaskApi;
import server.TaskCategories;
import server.User;

/** Jobs 49 and 53: the task lists (in progress by category, finished) and the filter drawer with its results. */
@RunWith(RobolectricTestRunner.class)
public class TaskListsTest {
    private StubServer server;
    private User me;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        User boss = Ui.user(server, "13800000002", "李经理");
        me = Ui.user(server, "13800000001", "张三");
        int daily = TaskCategories.of(server).add("日常任务", "#1E88E5");
        int repair = TaskCategories.of(server).add("维修任务", "#43A047");
        TaskApi tasks = TaskApi.of(server);
        tasks.addTask(boss.id, "清洁楼道", daily, "每天两次", Ui.ids(me), List.of(), List.of(), List.of(), List.of());
        tasks.addTask(boss.id, "检修电梯", repair, "三号梯", Ui.ids(me), List.of(), List.of(), List.of(), List.of()).status = TaskApi.DONE;
        TaskApi.Task old = tasks.addTask(boss.id, "更换灯泡", repair, "车库", Ui.ids(me), List.of(), List.of(), List.of(), List.of());
        old.status = TaskApi.DONE;
        old.addTime -= 40 * 24 * 3600;
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    private CompanyTaskTabActivity open() throws Exception {
        CompanyTaskTabActivity tabs = Ui.start(CompanyTaskTabActivity.class, Ui.intent(CompanyTaskTabActivity.class));
        assertTrue(Ui.shows(Ui.view(tabs, R.id.rlv_task_working), "日常任务"));
        return tabs;
    }

    @Test
    public void workingTasksByCategoryAndFinishedTasksInTheirTab() throws Exception {
        CompanyTaskTabActivity tabs = open();
        RecyclerView working = tabs.findViewById(R.id.rlv_task_working);
        assertFalse(Ui.texts(working).contains("检修电梯"));
        Ui.tap(working, "日常任务");
        assertTrue(Ui.texts(working).contains("清洁楼道"));
        assertTrue(Ui.texts(working).contains("负责人"));

        ((ViewPager) tabs.findViewById(R.id.vp_top)).setCurrentItem(1);
        RecyclerView finished = Ui.view(tabs, R.id.rlv_task_finish);
        assertTrue(Ui.shows(finished, "检修电梯"));
        assertTrue(Ui.texts(finished).contains("更换灯泡"));
        assertFalse(Ui.texts(finished).contains("清洁楼道"));
    }

    @Test
    public void filterByStatusAndTimeShowsOnlyMatchingTasks() throws Exception {
        CompanyTaskTabActivity tabs = open();
        Ui.press(tabs.findViewById(R.id.tv_search));
        Ui.pass(tabs, 1000);
        Ui.press(tabs.findViewById(R.id.ll_task_status));
        RecyclerView statuses = Ui.view(tabs, R.id.rlv_contacts);
        Ui.tap(statuses, "进行中");
        Ui.tap(statuses, "已逾期");
        Ui.press(tabs.getSupportFragmentManager().findFragmentByTag("mTaskStatusFragment").getView().findViewById(R.id.tv_sure));
        Ui.settle(tabs.getWindow().getDecorView());
        assertEquals("已完成", ((TextView) tabs.findViewById(R.id.tv_task_status)).getText().toString());

        Ui.press(tabs.findViewById(R.id.tv_sure));
        TaskFilterActivity results = Ui.next(tabs, TaskFilterActivity.class);
        RecyclerView list = results.findViewById(R.id.rlv_filter);
        assertTrue(Ui.shows(list, "检修电梯"));
        assertFalse(Ui.texts(list).contains("清洁楼道"));
        assertFalse(Ui.texts(list).contains("更换灯泡"));
    }

    @Test
    public void anEndBeforeTheStartIsRefused() throws Exception {
        CompanyTaskTabActivity tabs = open();
        Ui.press(tabs.findViewById(R.id.tv_search));
        Ui.pass(tabs, 1000);
        Ui.press(tabs.findViewById(R.id.ll_select_time));
        Ui.settle(tabs.getWindow().getDecorView());
        // what the two date pickers leave in the panel
        android.view.View panel = tabs.getSupportFragmentManager().findFragmentByTag("timeSelectFragment").getView();
        ((TextView) panel.findViewById(R.id.tv_start_time)).setText("2024-05-10");
        ((TextView) panel.findViewById(R.id.tv_end_time)).setText("2024-05-01");
        Ui.press(panel.findViewById(R.id.tv_sure));
        assertEquals("结束时间必须大于开始时间，请重新选择！", ShadowToast.getTextOfLatestToast());
    }
}
