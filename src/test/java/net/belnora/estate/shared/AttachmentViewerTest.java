/*
 * Checks the attachment viewer for an approval whose files are stored on the stub server. The test
 * opens the approval detail and follows each file row into the viewer. There it taps download,
 * waits for the see button and taps it. It then checks the saved bytes, the file path built from
 * the MD5 of the file's id and url, and the chooser wrapping an ACTION_VIEW with the file's MIME
 * type. open repeats the user's tap on a row and builds the viewer from the recorded intent.
 * fileRow finds that row by the name inside an rlv_file list.
 */
package net.belnora.estate.shared;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cwj.security.securitylib.MD5Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.bean.NoticeDetailBean;
import net.belnora.estate.ui.approval.activity.ApprovalDetailActivity;
import net.belnora.estate.ui.webview.SeeFuJianActivity;
import net.belnora.estate.view.imgDownload.DownFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApprovalApi;
import server.StubServer;
import server.UploadApi;
import server.User;

/** An approval's attachment held by the server is downloaded with progress and handed to another app. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentViewerTest {
    /**
     * A fresh server per test, stopped in tearDown.
     */
    private StubServer server;
    /**
     * The signed-in user, who also launches the approval.
     */
    private User applicant;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        applicant = AppTestSupport.signIn(server, "13800000090");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    @Test
    public void approvalsAttachmentDownloadsAndOpensAndUnknownTypeSaysSo() throws Exception {
        // A fixed seed gives the same 40 KB on every run. Comparing the whole array shows the file
        // arrived unchanged.
        byte[] bytes = new byte[40 * 1024];
        new Random(90).nextBytes(bytes);
        UploadApi uploads = UploadApi.of(server);
        // The two upload ids joined by a comma, the form launch takes for the approval's files.
        String fileIds = uploads.store("report.pdf", bytes).id + "," + uploads.store("meter.dat", "reading 42".getBytes("UTF-8")).id;
        ApprovalApi approvals = ApprovalApi.of(server);
        ApprovalApi.Approval approval = approvals.launch(applicant.id,
                approvals.addTemplate("行政", "用印", List.of("事由"), List.of()),
                List.<String[]>of(new String[]{"事由", "合同盖章"}), "", fileIds, List.of());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApprovalDetailActivity.class)
                .putExtra("relation_data_id", String.valueOf(approval.id));
        ApprovalDetailActivity detail = Robolectric.buildActivity(ApprovalDetailActivity.class, intent).setup().get();

        SeeFuJianActivity viewer = open(detail, "report.pdf");
        assertEquals("report.pdf", text(viewer, R.id.tv_name));
        downloadAndOpen(viewer);
        NoticeDetailBean.FilesBean file = viewer.getIntent().getParcelableExtra("file");
        // Rebuilds the saved path: the download directory, then the MD5 of the file's id followed
        // by its url, then .pdf.
        File saved = new File(DownFileUtils.getImagesDir(viewer, "download")
                + MD5Utils.md5Data(file.getId() + file.getUrl()) + ".pdf");
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        // The recorded start is a chooser; the ACTION_VIEW intent is inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // Opened again, the saved file opens at once: no download button is left to tap.
        SeeFuJianActivity again = open(detail, "report.pdf");
        // On the second open the file already exists, so the see button shows and the download
        // button does not.
        assertTrue(again.findViewById(R.id.tv_see).isShown());
        assertFalse(again.findViewById(R.id.tv_download).isShown());

        // A type no app is known for: the code's message, and any app may open it.
        // (One test: FileProvider keeps its roots per process, and each Robolectric test has its own data dir.)
        SeeFuJianActivity unknown = open(detail, "meter.dat");
        downloadAndOpen(unknown);
        assertEquals("文件暂不支持预览，请用其他应用打开", text(unknown, R.id.tv_text));
        view = shadowOf(unknown).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("*/*", view.getType());
    }

    /** Taps the approval detail's file row showing the name: the viewer as FileAdapter starts it. */
    private SeeFuJianActivity open(ApprovalDetailActivity detail, String name) throws Exception {
        View list = detail.findViewById(R.id.rlv_approval_detail);
        // A one-element array lets the lambda hand the found row out. The list is settled on every
        // poll so rows bound late are seen.
        View[] row = new View[1];
        assertTrue(AppTestSupport.idleUntil(() -> {
            AppTestSupport.settle(list);
            return (row[0] = fileRow(list, name)) != null;
        }));
        AppTestSupport.press(row[0]);
        // The tap only records the intent, so the viewer is built from it here.
        Intent started = shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(SeeFuJianActivity.class, started).setup().get();
    }

    /** The row of a file list (rlv_file) that shows the text. */
    private static View fileRow(View root, String text) {
        // Matches a ViewGroup whose parent has id rlv_file and whose tv_name text equals the name.
        // contentEquals compares the CharSequence without converting it.
        return AppTestSupport.find(root, v -> v.getParent() instanceof View && ((View) v.getParent()).getId() == R.id.rlv_file
                && v instanceof ViewGroup && v.findViewById(R.id.tv_name) instanceof TextView
                && text.contentEquals(((TextView) v.findViewById(R.id.tv_name)).getText()));
    }

    private void downloadAndOpen(SeeFuJianActivity activity) throws Exception {
        View see = activity.findViewById(R.id.tv_see);
        // see must start GONE, so this helper fits only a file not yet saved.
        assertEquals(View.GONE, see.getVisibility());
        AppTestSupport.press(activity.findViewById(R.id.tv_download));
        // see turning visible is the sign that the download finished.
        assertTrue(AppTestSupport.idleUntil(() -> see.getVisibility() == View.VISIBLE));
        AppTestSupport.press(see);
    }

    private static String text(SeeFuJianActivity activity, int id) {
        // The id must belong to a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
