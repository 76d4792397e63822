package net.belnora.estate.shared;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.cwj.security.securitylib.MD5Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.bean.NoticeDetailBean;
import net.belnora.estate.ui.webview.SeeFuJianActivity;
import net.belnora.estate.view.imgDownload.DownFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AttachmentApi;
import server.StubServer;
import server.UploadApi;

/** Job 90: an attachment held by the server is downloaded with progress and handed to another app. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentViewerTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn(server, "13800000090");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    @Test
    public void downloadedAttachmentOpensAndUnknownTypeSaysSo() throws Exception {
        byte[] bytes = new byte[40 * 1024];
        new Random(90).nextBytes(bytes);
        SeeFuJianActivity activity = open("report.pdf", "pdf", bytes);
        assertEquals("report.pdf", text(activity, R.id.tv_name));

        downloadAndOpen(activity);
        NoticeDetailBean.FilesBean file = activity.getIntent().getParcelableExtra("file");
        File saved = new File(DownFileUtils.getImagesDir(activity, "download")
                + MD5Utils.md5Data(file.getId() + file.getUrl()) + ".pdf");
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());

        // A type no app is known for: the code's message, and any app may open it.
        // (One test: FileProvider keeps its roots per process, and each Robolectric test has its own data dir.)
        SeeFuJianActivity unknown = open("meter.dat", "dat", "reading 42".getBytes("UTF-8"));
        downloadAndOpen(unknown);
        assertEquals("文件暂不支持预览，请用其他应用打开", text(unknown, R.id.tv_text));
        view = shadowOf(unknown).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("*/*", view.getType());
    }

    /** The viewer as the approval file list starts it (FileAdapter: the file as "file"). */
    private SeeFuJianActivity open(String name, String ext, byte[] bytes) {
        UploadApi.StoredFile stored = UploadApi.of(server).store(name, bytes);
        NoticeDetailBean.FilesBean file = new NoticeDetailBean.FilesBean();
        file.setId(String.valueOf(stored.id));
        file.setName(name);
        file.setExt(ext);
        file.setSize(String.valueOf(bytes.length));
        file.setUrl(AttachmentApi.url(server, stored.id));
        file.setIs_preview("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeeFuJianActivity.class);
        intent.putExtra("file", (Parcelable) file);
        return Robolectric.buildActivity(SeeFuJianActivity.class, intent).setup().get();
    }

    private void downloadAndOpen(SeeFuJianActivity activity) throws Exception {
        View see = activity.findViewById(R.id.tv_see);
        assertEquals(View.GONE, see.getVisibility());
        activity.findViewById(R.id.tv_download).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> see.getVisibility() == View.VISIBLE));
        see.performClick();
    }

    private static String text(SeeFuJianActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
