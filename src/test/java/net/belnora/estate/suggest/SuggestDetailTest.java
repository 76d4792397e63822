/*
 * Works one complaint through its chat screen. Each test stores the complaint for desk.me, opens
 * it from the complaint list as a user would, then replies, converts it to a repair, previews a
 * picture, hands it over, marks it invalid, or sends a voice reply. Assertions read the server's
 * complaint object (status, handlerId, repairId, valid) that the app's requests change. They wait
 * with idleUntil wherever the change arrives asynchronously.
 */
package net.belnora.estate.suggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import java.io.File;


import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.repair.Desk;
import net.belnora.estate.ui.repair.activity.RepairListActivity;
import net.belnora.estate.ui.repair.activity.TransferRepairActivity;
import net.belnora.estate.ui.suggest.activity.CustomerServiceActivity;
import net.belnora.estate.ui.suggest.activity.DetailDialog;
import net.belnora.estate.ui.suggest.photopreview.SuggestImagePreviewActivity;
import net.belnora.estate.ui.suggest.activity.SuggestDetailActivity;
import net.belnora.estate.ui.suggest.activity.SuggestListActivity;
import net.belnora.estate.view.SuggestDetailLayout.RecordLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.ComplaintApi;

/** A complaint handled in its chat, its detail dialog, and handing it to another agent. */
@RunWith(RobolectricTestRunner.class)
public class SuggestDetailTest {
    private Desk desk;

    @Before
    public void setUp() throws Exception {
        desk = Desk.open();
    }

    @After
    public void tearDown() {
        desk.close();
    }

    /** The complaint every test handles: 刘女士's broken stairway light, a day old, given to me. */
    private ComplaintApi.Complaint lampComplaint() {
        // One day old and handled by desk.me, so it is listed and this user may act on it unless a
        // test reassigns it first.
        return desk.complaints.addComplaint(desk.community, Desk.owner("刘女士"),
                Desk.says("楼道灯坏了"), Desk.daysAgo(1), desk.me.id);
    }

    /** Presses the title's menu and the entry with this text in it. */
    private static void menu(SuggestDetailActivity detail, String entry) {
        // The title's right button opens the menu; Desk.click then picks the entry by its text.
        AppTestSupport.press(detail.findViewById(R.id.title_right_tv));
        Desk.click(entry);
    }

    /** The list's row opens the complaint's chat, as the list builds the Intent. */
    private SuggestDetailActivity open(ComplaintApi.Complaint complaint) throws Exception {
        // The owner's message is added before the list loads, so the chat has a known line to wait
        // for. It is also the first of the two chat entries that the voice test counts.
        desk.complaints.ownerSays(complaint.id, "请尽快处理");
        SuggestListActivity list = Desk.start(SuggestListActivity.class, Desk.intent(SuggestListActivity.class));
        RecyclerView rows = list.findViewById(R.id.suggest_list);
        assertTrue(Desk.shows(rows, complaint.content.text));
        Desk.tap(rows, complaint.content.text);
        SuggestDetailActivity detail = Desk.next(list, SuggestDetailActivity.class);
        assertTrue(Desk.shows(detail.findViewById(R.id.rl_detail), "请尽快处理"));
        return detail;
    }

    @Test
    public void replyIsStoredAndShown() throws Exception {
        ComplaintApi.Complaint c = lampComplaint();
        SuggestDetailActivity detail = open(c);

        ((EditText) detail.findViewById(R.id.et_chat)).setText("已安排电工今天下午上门");
        AppTestSupport.press(detail.findViewById(R.id.btn_send));

        assertTrue(AppTestSupport.idleUntil(() ->
                desk.complaints.chatTexts(c.id).contains("已安排电工今天下午上门")));
        // Storing the first reply moves the complaint to status 1.
        assertEquals(1, c.status);
        assertTrue(Desk.shows(detail.findViewById(R.id.rl_detail), "已安排电工今天下午上门"));
        // Waits until no row shows the sending spinner, which means the reply is shown as sent.
        assertTrue(AppTestSupport.idleUntil(() -> Desk.rowShowing(detail.findViewById(R.id.rl_detail), R.id.spin_kit) == null));
        // A second reply shows as sent too: the first one's status change reloads the chat, which
        // would also have cleared the first reply's spinner.
        ((EditText) detail.findViewById(R.id.et_chat)).setText("明天上午复查");
        AppTestSupport.press(detail.findViewById(R.id.btn_send));
        assertTrue(AppTestSupport.idleUntil(() -> desk.complaints.chatTexts(c.id).contains("明天上午复查")));
        assertTrue(AppTestSupport.idleUntil(() -> Desk.rowShowing(detail.findViewById(R.id.rl_detail), R.id.spin_kit) == null));
    }

    @Test
    public void turningItIntoARepairCreatesTheRepair() throws Exception {
        ComplaintApi.Complaint c = lampComplaint();
        SuggestDetailActivity detail = open(c);

        // Converting asks for confirmation, then opens the repair form. The test sets the name,
        // the plumbing category and the worker, and submits with the title button.
        menu(detail, "转为报修");
        Desk.click("确定");
        TransferRepairActivity form = Desk.next(detail, TransferRepairActivity.class);
        ((EditText) form.findViewById(R.id.et_task_name)).setText("更换楼道灯");
        AppTestSupport.press(form.findViewById(R.id.rl_fenlei));
        Desk.click("水电维修");
        AppTestSupport.press(form.findViewById(R.id.rl_charge));
        desk.pick(form, desk.worker);
        AppTestSupport.press(form.findViewById(R.id.title_right_tv));

        assertTrue(Desk.toasted("报修派单成功"));
        // After submitting, the complaint has status 2, and its repairId matches the first stored
        // repair, which the repair list shows under the complaint's text.
        assertEquals(2, c.status);
        RepairListActivity repairs = Desk.start(RepairListActivity.class, Desk.intent(RepairListActivity.class));
        assertTrue(Desk.shows(repairs.findViewById(R.id.repair_list), "楼道灯坏了"));
        assertEquals(c.repairId, desk.repairs.repairs().get(0).id);
    }

    @Test
    public void ownersPictureOpensFullSizeAndAMissingOneIsNotSaved() throws Exception {
        ComplaintApi.Complaint c = lampComplaint();
        // A picture the server no longer has: its download fails.
        desk.complaints.ownerSendsImage(c.id, "http://127.0.0.1:" + desk.server.port() + "/files/404.png");
        SuggestDetailActivity detail = open(c);

        Desk.touchId(detail.findViewById(R.id.rl_detail), R.id.iv_content);
        SuggestImagePreviewActivity preview = Desk.next(detail, SuggestImagePreviewActivity.class);
        // The title 1/1 means the preview holds the single picture that was tapped.
        assertEquals("1/1", ((Toolbar) preview.findViewById(R.id.toolbar)).getTitle().toString());
        AppTestSupport.press(preview.findViewById(R.id.title_right_tv));

        assertTrue(Desk.toasted("保存失败，请重试"));
    }

    @Test
    public void handingItToAnotherAgentMovesIt() throws Exception {
        ComplaintApi.Complaint c = lampComplaint();
        SuggestDetailActivity detail = open(c);

        menu(detail, "转接客服");
        CustomerServiceActivity cares = Desk.next(detail, CustomerServiceActivity.class);
        RecyclerView people = cares.findViewById(R.id.recyclerView);
        assertTrue(Desk.shows(people, "客服小张"));
        Desk.tap(people, "客服小张");
        Desk.click("确定");

        assertTrue(Desk.toasted("转交成功"));
        // Handing over sets the stored handler to the colleague, and the picker screen finishes.
        assertEquals(desk.colleague.id, c.handlerId);
        assertTrue(cares.isFinishing());
    }

    @Test
    public void markingItInvalidIsStoredAndTheDetailCloses() throws Exception {
        ComplaintApi.Complaint c = lampComplaint();
        SuggestDetailActivity detail = open(c);

        menu(detail, "查看详情");
        // The detail dialog is attached as a fragment some time after the menu press. The test
        // waits for it, then fetches it by the same tag.
        assertTrue(AppTestSupport.idleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("") != null));
        DetailDialog dialog = (DetailDialog) detail.getSupportFragmentManager().findFragmentByTag("");
        // Ticking the invalid box and confirming sets valid to false on the stored complaint once
        // the request lands.
        AppTestSupport.press(dialog.getDialog().findViewById(R.id.checkbox));
        Desk.click("确定");

        assertTrue(AppTestSupport.idleUntil(() -> !c.valid));
        // The back key closes the detail.
        dialog.getDialog().onBackPressed();
        // After the back key, the fragment is gone from the manager.
        assertTrue(AppTestSupport.idleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("") == null));
    }

    @Test
    public void markingInvalidWithoutTheRightIsRefused() throws Exception {
        ComplaintApi.Complaint c = lampComplaint();
        // Handed to a colleague and already in progress, so desk.me may not change it: the
        // checkbox answers with a toast and valid stays true.
        c.handlerId = desk.colleague.id;
        c.status = 1;
        SuggestDetailActivity detail = open(c);

        menu(detail, "查看详情");
        Desk.clickId(R.id.checkbox);

        assertTrue(Desk.toasted("您当前没有权限修改此项"));
        assertTrue(c.valid);
    }

    @Test
    public void voiceReplyIsStoredAndPlays() throws Exception {
        ComplaintApi.Complaint c = lampComplaint();
        SuggestDetailActivity detail = open(c);

        File voice = AppTestSupport.recordedVoice("reply.aac");
        // Calls the recorder's completion callback directly with a file path and a length of 4
        // seconds.
        detail.onRecordingAction(RecordLayout.RecordingAction.COMPLETE, voice.getAbsolutePath(), 4);
        // Two chat entries: the owner's message from open() plus this voice reply.
        assertTrue(AppTestSupport.idleUntil(() -> desk.complaints.chatTexts(c.id).size() == 2));

        // The phone's player takes any sound file, four seconds long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        RecyclerView list = detail.findViewById(R.id.rl_detail);
        // The 4" label shows the recorded length. Touching the voice bubble starts playback, and
        // the wait ends when a row shows the playing animation view.
        assertTrue(Desk.shows(list, "4\""));
        Desk.touchId(list, R.id.voice_content);
        assertTrue(AppTestSupport.idleUntil(() -> Desk.rowShowing(list, R.id.iv_voice_image_anim) != null));
    }
}
