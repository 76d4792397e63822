/*
 * Checks the complaint statistics screen over a date range. setUp stores three complaints 3, 10
 * and 40 days old, rates the 10-day one, and marks the 40-day one invalid with status 2. It then
 * starts the screen and waits for the valid count. Tests move the range's start or end through a
 * popup and date wheels, or open the list behind a figure. popup() polls every window until the
 * view it needs is shown, because the popup appears only after the main looper runs.
 */
package net.belnora.estate.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Collections;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.repair.Desk;
import net.belnora.estate.ui.statistics.activity.SuggesStatisticstListActivity;
import net.belnora.estate.ui.statistics.activity.SuggestStatisticsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ComplaintApi;

/** The work grid's 建议统计 over a date range, and the list behind a figure. */
@RunWith(RobolectricTestRunner.class)
public class SuggestStatisticsTest {
    private Desk desk;
    private SuggestStatisticsActivity stats;

    @Before
    public void setUp() throws Exception {
        desk = Desk.open();
        desk.complaints.addComplaint(desk.community, Desk.owner("刘女士"), Desk.says("楼道灯坏了"), Desk.daysAgo(3), desk.me.id);
        ComplaintApi.Complaint rated = desk.complaints.addComplaint(desk.community, Desk.owner("陈先生"),
                Desk.says("电梯噪音很大"), Desk.daysAgo(10), desk.me.id);
        desk.complaints.ownerRates(rated.id, 5, "处理及时", Collections.emptyList());
        ComplaintApi.Complaint old = desk.complaints.addComplaint(desk.community, Desk.owner("周先生"),
                Desk.says("垃圾桶太少"), Desk.daysAgo(40), desk.me.id);
        // These fields are set directly on the stored object. At 40 days old this complaint lies
        // outside the default range, so it is counted only once the start date moves back.
        old.valid = false;
        old.status = 2;
        stats = Desk.start(SuggestStatisticsActivity.class, Desk.intent(SuggestStatisticsActivity.class));
        assertTrue(AppTestSupport.idleUntil(() -> "2".equals(text(R.id.tv_valid_number))));
    }

    @After
    public void tearDown() {
        desk.close();
    }

    private String text(int id) {
        return ((TextView) stats.findViewById(id)).getText().toString();
    }

    /** The view of the date-range popup, once it shows. */
    private static android.view.View popup(int id) throws InterruptedException {
        // A one-slot array carries the match out of the lambda, which can capture only effectively
        // final locals. Each pass keeps the last shown match among the windows, and keeps an
        // earlier find when none is shown now.
        android.view.View[] found = new android.view.View[1];
        assertTrue(AppTestSupport.idleUntil(() -> {
            for (android.view.View root : Desk.windows()) {
                android.view.View v = root.findViewById(id);
                found[0] = v != null && v.isShown() ? v : found[0];
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** The first day of the month before last: further back than the default 30 days. */
    private static long monthsBack() {
        // From day 1 of the current month, two months back spans at least 59 days (a 28-day month
        // plus a 31-day one), and the current day only adds to that. So the 40-day-old complaint
        // always falls inside the range.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -2);
        day.set(Calendar.DAY_OF_MONTH, 1);
        return day.getTimeInMillis() / 1000;
    }

    @Test
    public void rangeCountsTheComplaintsInIt() throws Exception {
        // Over the default range the invalid, status-2 complaint is left out, so invalid and
        // complete read 0. The single rated complaint, rated 5, gives 100%.
        assertEquals("0", text(R.id.tv_invalid_number));
        assertEquals("1", text(R.id.tv_unhandle_number));
        assertEquals("1", text(R.id.tv_comment_number));
        assertEquals("0", text(R.id.tv_complete_number));
        assertEquals("客服好评率：100%", text(R.id.tv_good_comment_rate));

        AppTestSupport.press(stats.findViewById(R.id.iv_choose_time));
        AppTestSupport.press(popup(R.id.ll_start_time));
        Desk.turnWheels(monthsBack());
        Desk.clickId(R.id.btnSubmit);
        AppTestSupport.press(popup(R.id.tv_sure));

        // With the wider range loaded, the old complaint adds 1 to both invalid and complete,
        // while valid stays at 2.
        assertTrue(AppTestSupport.idleUntil(() -> "1".equals(text(R.id.tv_invalid_number))));
        assertEquals("2", text(R.id.tv_valid_number));
        assertEquals("1", text(R.id.tv_complete_number));
    }

    @Test
    public void endBeforeStartIsRefused() throws Exception {
        AppTestSupport.press(stats.findViewById(R.id.iv_choose_time));
        AppTestSupport.press(popup(R.id.ll_end_time));
        Desk.turnWheels(monthsBack());
        Desk.clickId(R.id.btnSubmit);
        AppTestSupport.press(popup(R.id.tv_sure));

        // An end date two months back lies before the start date. It is refused with a toast, and
        // the figures keep their default-range values.
        assertEquals("结束时间必须大于开始时间，请重新选择！", Desk.toast());
        assertEquals("0", text(R.id.tv_invalid_number));
    }

    @Test
    public void figureOpensTheComplaintsBehindIt() throws Exception {
        // The valid figure's list shows both valid complaints and leaves out the invalid one.
        AppTestSupport.press(stats.findViewById(R.id.ll_valid_number));
        SuggesStatisticstListActivity list = Desk.next(stats, SuggesStatisticstListActivity.class);
        RecyclerView rows = list.findViewById(R.id.suggest_list);
        assertTrue(Desk.shows(rows, "电梯噪音很大"));
        assertTrue(Desk.texts(rows).contains("楼道灯坏了"));
        assertFalse(Desk.texts(rows).contains("垃圾桶太少"));
    }
}
