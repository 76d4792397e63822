/*
 * Drives the repair statistics screen against the test server held by the Desk. setUp stores four
 * repairs for one community, gives three of them a task and two a rating, then starts the
 * statistics activity and waits until its figures have loaded. Each test then reads the figures,
 * opens the screen behind a figure, or works the filter drawer, which it first slides open and
 * lets animate before pressing anything inside it. The Desk is closed after every test.
 */
package net.belnora.estate.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Collections;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.repair.Desk;
import net.belnora.estate.ui.statistics.activity.RepairScoreActivity;
import net.belnora.estate.ui.statistics.activity.RepairStatisticsActivity;
import net.belnora.estate.ui.statistics.activity.RepairStatisticsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Communities;
import server.RepairApi;

/** The work grid's 报修统计 with its chart and filters, the ratings and the list behind a figure. */
@RunWith(RobolectricTestRunner.class)
public class RepairStatisticsTest {
    private Desk desk;
    private RepairStatisticsActivity stats;

    @Before
    public void setUp() throws Exception {
        desk = Desk.open();
        // Only the three repairs given a task get a category: plumbing twice and doors once, which
        // is what the legend's counts of 2 and 1 below expect.
        RepairApi.Repair inHand = repair("厨房水管漏水", 3);
        desk.repairs.addTask(inHand.id, desk.me.id, "更换水管", desk.plumbing, desk.worker.id);
        RepairApi.Repair praised = repair("门锁坏了", 5);
        desk.repairs.addTask(praised.id, desk.me.id, "换锁", desk.doors, desk.worker.id);
        // Two ratings, 5 and 2. The test expects one good rating out of two, hence the 50% good
        // rate and the comment count of 2 that setUp waits for.
        desk.repairs.ownerRates(praised.id, 5, "师傅很专业", Collections.emptyList());
        RepairApi.Repair blamed = repair("马桶堵塞", 6);
        desk.repairs.addTask(blamed.id, desk.me.id, "疏通马桶", desk.plumbing, desk.worker.id);
        desk.repairs.ownerRates(blamed.id, 2, "来得太晚", Collections.emptyList());
        // The fourth repair gets no task and no rating, so it belongs to no category.
        repair("窗户漏风", 2);
        stats = Desk.start(RepairStatisticsActivity.class, Desk.intent(RepairStatisticsActivity.class));
        // The comment count reads 2 only once the screen's data has arrived. Waiting on it keeps
        // every test from reading figures before that load finishes.
        assertTrue(AppTestSupport.idleUntil(() -> "2".equals(text(R.id.tv_comment_number))));
    }

    /**
     * Every repair goes to the same community and owner and is logged by desk.me; only the text
     * and the age in days differ.
     */
    private RepairApi.Repair repair(String text, int daysAgo) {
        return desk.repairs.addRepair(desk.community, Desk.owner("赵先生"), Desk.says(text), Desk.daysAgo(daysAgo), desk.me.id);
    }

    @After
    public void tearDown() {
        desk.close();
    }

    /**
     * Reads from whatever activity stats holds, so it follows a test that replaces stats with a
     * freshly started screen.
     */
    private String text(int id) {
        return ((TextView) stats.findViewById(id)).getText().toString();
    }

    @Test
    public void figuresAndChartCountTheRepairs() throws Exception {
        assertEquals("1", text(R.id.tv_handle_number));
        assertEquals("1", text(R.id.tv_un_handle_number));
        assertEquals("50%", text(R.id.tv_good_comment_rate));
        RecyclerView legend = stats.findViewById(R.id.legendLayout);
        assertTrue(Desk.texts(legend).contains("水电维修--2条"));
        assertTrue(Desk.texts(legend).contains("门窗维修--1条"));

        // The handled figure opens the list behind it. The list shows the kitchen-pipe repair,
        // which has a task but no rating, and not the door-lock repair, which was rated.
        AppTestSupport.press(stats.findViewById(R.id.ll_handle_number));
        RepairStatisticsListActivity list = Desk.next(stats, RepairStatisticsListActivity.class);
        RecyclerView rows = list.findViewById(R.id.repair_list);
        assertTrue(Desk.shows(rows, "厨房水管漏水"));
        assertFalse(Desk.texts(rows).contains("门锁坏了"));
    }

    @Test
    public void ratingsListTheGoodAndTheBad() throws Exception {
        // The ratings screen's good tab lists the repair rated 5 but not the one rated 2. The bad
        // tab is pressed through its label's parent view, since the label is the only part found
        // by its text.
        AppTestSupport.press(stats.findViewById(R.id.ll_score));
        RepairScoreActivity score = Desk.next(stats, RepairScoreActivity.class);
        assertTrue(Desk.shows(score.findViewById(R.id.rlv_good_score), "门锁坏了"));
        assertFalse(Desk.texts(score.findViewById(R.id.rlv_good_score)).contains("马桶堵塞"));
        AppTestSupport.press((android.view.View) AppTestSupport.shownText(score.findViewById(R.id.join_tab_layout), "差评").getParent());
        assertTrue(Desk.shows(score.findViewById(R.id.rlv_bad_score), "马桶堵塞"));
        AppTestSupport.press(score.findViewById(R.id.iv_title_back));
        assertTrue(score.isFinishing());
    }

    @Test
    public void anotherCommunityPickedInTheFilterCountsItsOwnRepairs() throws Exception {
        // The second community and its repair are added after setUp's screen has already loaded,
        // so a new statistics screen is started and waited on in the same way.
        desk.repairs.addRepair(Communities.of(desk.server).add("绿地小区"), Desk.owner("孙女士"), Desk.says("水龙头坏了"),
                Desk.daysAgo(1), desk.me.id);
        stats = Desk.start(RepairStatisticsActivity.class, Desk.intent(RepairStatisticsActivity.class));
        assertTrue(AppTestSupport.idleUntil(() -> "2".equals(text(R.id.tv_comment_number))));
        AppTestSupport.press(stats.findViewById(R.id.title_right_tv));
        // Runs 600 ms of frames on the drawer so it has slid open before its controls are pressed.
        Desk.frames(stats.findViewById(R.id.drawer_layout), 600);
        AppTestSupport.press(stats.findViewById(R.id.choose_garden));
        // The community picker shows as a PopupWindow, fetched as the latest one the application
        // opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Desk.tap((RecyclerView) popup.getContentView().findViewById(R.id.recyclerView), "绿地小区");
        assertEquals("绿地小区", text(R.id.choose_garden));
        AppTestSupport.press(stats.findViewById(R.id.tv_main_sure));
        // The other community's only repair has no task. After the reload, handled reads 0 and
        // unhandled reads 1.
        assertTrue(AppTestSupport.idleUntil(() -> "0".equals(text(R.id.tv_handle_number))));
        assertEquals("1", text(R.id.tv_un_handle_number));
    }

    /** Picks the first day of the month two months back as the end date. */
    private void pickEndTwoMonthsBack() throws Exception {
        // Moves back two months and then to day 1, so from day 17 of a month it lands on day 1 two
        // months earlier. Dividing by 1000 turns milliseconds into the seconds that turnWheels
        // takes.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -2);
        day.set(Calendar.DAY_OF_MONTH, 1);
        AppTestSupport.press(stats.findViewById(R.id.ll_end_time));
        Desk.turnWheels(day.getTimeInMillis() / 1000);
        Desk.clickId(R.id.btnSubmit);
    }

    @Test
    public void cancelledRangeIsNotUsedByTheList() throws Exception {
        AppTestSupport.press(stats.findViewById(R.id.title_right_tv));
        Desk.frames(stats.findViewById(R.id.drawer_layout), 600);
        pickEndTwoMonthsBack();
        // Cancel drops the end date just picked. Had it been kept, the 3-day-old repair checked in
        // the list below would fall outside the range.
        AppTestSupport.press(stats.findViewById(R.id.tv_main_cancle));
        Desk.frames(stats.findViewById(R.id.drawer_layout), 600);

        AppTestSupport.press(stats.findViewById(R.id.ll_handle_number));
        RepairStatisticsListActivity list = Desk.next(stats, RepairStatisticsListActivity.class);
        assertTrue(Desk.shows(list.findViewById(R.id.repair_list), "厨房水管漏水"));
    }

    @Test
    public void filterChecksShowTheirMessages() throws Exception {
        AppTestSupport.press(stats.findViewById(R.id.title_right_tv));
        Desk.frames(stats.findViewById(R.id.drawer_layout), 600);
        // Deselecting the task category and confirming leaves no category chosen, which the drawer
        // refuses with a toast.
        AppTestSupport.press(stats.findViewById(R.id.ll_task_sort));
        AppTestSupport.press(stats.findViewById(R.id.tv_task_name));
        AppTestSupport.press(stats.findViewById(R.id.tv_sure));
        assertEquals("至少选择一个分类", Desk.toast());

        // Closes the category chooser. An end date two months back then lies before the start date
        // and is refused when the drawer is confirmed.
        AppTestSupport.press(stats.findViewById(R.id.tv_cancle_status));
        pickEndTwoMonthsBack();
        AppTestSupport.press(stats.findViewById(R.id.tv_main_sure));
        assertEquals("结束时间必须大于开始时间，请重新选择！", Desk.toast());
    }
}
