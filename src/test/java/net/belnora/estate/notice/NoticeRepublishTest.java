/*
 * A community bulletin with nine uploaded attachments is created on the stub server and then
 * marked refused. The test opens its detail with the extras the list supplies and waits for the
 * "重新提交" action. That action opens the again-publish form, which arrives prefilled with the title,
 * the hours and nine attachments. Adding a tenth attachment is refused with a toast. Submitting
 * with an edited title creates a second bulletin that keeps the same attachment ids and comment
 * flag.
 */
package net.belnora.estate.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.contacts.Rows;
import net.belnora.estate.ui.announcement.activity.AgainPublishNoticeActivity;
import net.belnora.estate.ui.announcement.activity.NoticeDetailActivity;
import net.belnora.estate.view.spinner.PopupInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Communities;
import server.ContactsApi;
import server.NoticeApi;
import server.StubServer;
import server.UploadApi;
import server.User;

/** A refused notice with 9 attachments is submitted again from its detail; no tenth attachment. */
@RunWith(RobolectricTestRunner.class)
public class NoticeRepublishTest {
    private StubServer server;
    private int garden;
    private NoticeApi.Bulletin refused;
    /**
     * Comma-terminated upload ids built in setUp: uploads 4 and 5 would give "4,5,".
     */
    private String fileIds = "";

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        User me = AppTestSupport.signIn(server, "13800000001");
        ContactsApi.of(server).addPerson(me, "王经理", "经理", null);
        garden = Communities.of(server).add("阳光花园");
        // Nine uploads, exactly the form's attachment limit checked later.
        for (int i = 1; i <= 9; i++) {
            fileIds += UploadApi.of(server).store("plan" + i + ".pdf", ("page " + i).getBytes(StandardCharsets.UTF_8)).id + ",";
        }
        refused = NoticeApi.of(server).addCommunityBulletin(me, garden, "停电通知", "周六停电", fileIds, true, 24);
        // The status is set on the stored object after creation, so the detail fetches the
        // bulletin as refused.
        refused.approvalStatus = NoticeApi.REFUSED;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    @Test
    public void refusedNoticeIsSubmittedAgain() throws Exception {
        PopupInfo.ItemsBean item = new PopupInfo.ItemsBean();
        item.setId(garden);
        item.setName("阳光花园");
        ArrayList<PopupInfo.ItemsBean> gardens = new ArrayList<>();
        gardens.add(item);
        // As the list opens a notice.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class);
        intent.putExtra("id", "" + refused.id);
        intent.putParcelableArrayListExtra("mGardenDatas", gardens);
        intent.putExtra("type", "1");
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
        TextView action = detail.findViewById(R.id.title_right_tv);
        // "重新提交" appears only once the detail has loaded the refused status.
        assertTrue(AppTestSupport.idleUntil(() -> "重新提交".contentEquals(action.getText())));
        AppTestSupport.press(action);
        Intent again = shadowOf(detail).getNextStartedActivity();
        assertEquals(AgainPublishNoticeActivity.class.getName(), again.getComponent().getClassName());

        AgainPublishNoticeActivity form = Robolectric.buildActivity(AgainPublishNoticeActivity.class, again).setup().get();
        EditText title = form.findViewById(R.id.et_title);
        assertTrue(AppTestSupport.idleUntil(() -> "停电通知".contentEquals(title.getText())));
        assertEquals("24", ((EditText) form.findViewById(R.id.et_hours)).getText().toString());
        RecyclerView files = form.findViewById(R.id.rl_publish_notice);
        // All nine stored attachments are listed in the form.
        assertEquals(9, files.getAdapter().getItemCount());
        AppTestSupport.press(form.findViewById(R.id.ll_fujian));
        // With nine already present, the attachment button only shows the limit toast.
        assertEquals("附件上传最大数量不能超过9个", ShadowToast.getTextOfLatestToast());

        title.setText("停电通知（改期）");
        AppTestSupport.press(form.findViewById(R.id.title_right_tv));
        assertTrue(AppTestSupport.idleUntil(form::isFinishing));
        assertEquals("公告发布成功", ShadowToast.getTextOfLatestToast());
        List<NoticeApi.Bulletin> notices = NoticeApi.of(server).communityBulletins(garden);
        // The refused original stays, and the resubmission is a new bulletin; index 0 is the
        // resubmitted one.
        assertEquals(2, notices.size());
        assertEquals("停电通知（改期）", notices.get(0).title);
        // The attachment ids pass through unchanged, trailing comma included.
        assertEquals(fileIds, notices.get(0).fileIds);
        assertTrue(notices.get(0).allowComment);
    }
}
