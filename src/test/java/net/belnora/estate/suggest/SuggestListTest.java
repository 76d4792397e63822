/*
 * Checks the complaint list. setUp marks the first-visit guide as seen in its shared preferences,
 * so no drop-down opens over the screen. Each test stores complaints, starts the list and reads
 * its rows. One test switches the status shown through the spinner; the other plays a complaint's
 * voice from its row.
 */
package net.belnora.estate.suggest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Collections;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.repair.Desk;
import net.belnora.estate.ui.suggest.activity.SuggestListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.ComplaintApi;
import server.RepairApi;
import server.UploadApi;

/** The work grid's 投诉建议 opens the complaint list of the first community, by status. */
@RunWith(RobolectricTestRunner.class)
public class SuggestListTest {
    private Desk desk;

    @Before
    public void setUp() throws Exception {
        desk = Desk.open();
        // A returning user: the first-visit guide, which opens a drop-down and locks the titles, has been seen.
        RuntimeEnvironment.getApplication().getSharedPreferences("guide_sp", Context.MODE_PRIVATE).edit()
                .putBoolean("suggestList", true).putBoolean("suggestList2", true).commit();
    }

    @After
    public void tearDown() {
        desk.close();
    }

    @Test
    public void complaintShowsUnderItsStatus() throws Exception {
        desk.complaints.addComplaint(desk.community, Desk.owner("刘女士"), Desk.says("楼道灯坏了"), Desk.daysAgo(1), desk.me.id);
        ComplaintApi.Complaint inHand = desk.complaints.addComplaint(desk.community, Desk.owner("陈先生"),
                Desk.says("电梯噪音很大"), Desk.daysAgo(2), desk.me.id);
        // Status 1 puts this complaint under in-progress. The other keeps the status the store
        // gives it and shows under the list's opening untreated status.
        inHand.status = 1;

        SuggestListActivity list = Desk.start(SuggestListActivity.class, Desk.intent(SuggestListActivity.class));
        RecyclerView rows = list.findViewById(R.id.suggest_list);
        assertTrue(Desk.shows(rows, "楼道灯坏了"));
        assertTrue(Desk.texts(rows).contains("未处理"));
        assertFalse(Desk.texts(rows).contains("电梯噪音很大"));

        // The spinner is pressed through its current label, then the in-progress entry is picked,
        // and the rows swap to the other complaint.
        Desk.click(list.findViewById(R.id.spinner), "未处理");
        Desk.click("处理中");
        assertTrue(Desk.shows(rows, "电梯噪音很大"));
        assertFalse(Desk.texts(rows).contains("楼道灯坏了"));
    }

    @Test
    public void voiceOfAComplaintPlaysFromItsRow() throws Exception {
        // Stores three bytes as an upload and uses the returned id as the complaint's voice, with
        // a stated length of 12 seconds.
        int voice = UploadApi.of(desk.server).store("voice.aac", new byte[]{1, 2, 3}).id;
        desk.complaints.addComplaint(desk.community, Desk.owner("刘女士"),
                new RepairApi.Content("楼道灯坏了", Collections.emptyList(), voice, 12), Desk.daysAgo(1), desk.me.id);

        // The phone's player knows the downloaded file as a 12 s clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
        SuggestListActivity list = Desk.start(SuggestListActivity.class, Desk.intent(SuggestListActivity.class));
        RecyclerView rows = list.findViewById(R.id.suggest_list);
        // The 12" label comes from the stored length and is shown before anything plays.
        assertTrue(Desk.shows(rows, "12\""));
        Desk.touchId(rows, R.id.voice_layout);

        // The downloaded message plays, and its row shows the playing animation.
        assertTrue(AppTestSupport.idleUntil(() -> {
            // Playback is read off the row: the animation icon has an AnimationDrawable background
            // and the still icon is hidden. The wait repeats until both hold.
            View row = Desk.rowShowing(rows, R.id.iv_voice_image_anim);
            return row != null && row.findViewById(R.id.iv_voice_image_anim).getBackground() instanceof AnimationDrawable
                    && !row.findViewById(R.id.iv_voice_image).isShown();
        }));
    }
}
