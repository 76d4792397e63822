/*
 * Tests the flow from the approval home's category grid to the web form and on to the new
 * approval's detail and lists. Because no page script runs, each test plays the page's part: it
 * fires onPageFinished, reads the init call the app loads into the WebView to get the
 * authorization and template id, calls the JsBridge methods the page would call, and sends the
 * page's HTTP requests itself through pageRequest. setUp creates three users, the applicant last
 * so the app is signed in as the applicant, and one leave template with two fields whose chain is
 * the approver.
 */
package net.belnora.estate.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.approval.activity.ApprovalDetailActivity;
import net.belnora.estate.ui.approval.activity.ApprovalHomeActivity;
import net.belnora.estate.ui.approval.activity.ApprovalLaunchListActivity;
import net.belnora.estate.ui.approval.activity.ApprovalListActivity;
import net.belnora.estate.ui.approval.activity.ApprovalMonthListActivity;
import net.belnora.estate.ui.approval.activity.ApprovalWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApprovalApi;
import server.StubServer;
import server.User;

/**
 * Launching an approval form from the home's category grid. The form is the server's web page in the
 * app's WebView; no script runs under Robolectric, so the test does what the page's script does: it calls the
 * app's bridge "approve" and posts the filled form to the page's server.
 */
@RunWith(RobolectricTestRunner.class)
public class ApprovalLaunchTest {
    private StubServer server;
    private User applicant;
    private User approver;
    private User copied;
    /**
     * Kept so a test can launch further approvals of the same template directly on the server.
     */
    private ApprovalApi.Template leave;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        approver = Ui.user(server, "13800000002", "李经理");
        copied = Ui.user(server, "13800000003", "王会计");
        applicant = Ui.user(server, "13800000001", "张三");
        // Two fields are given so the form check can find the second one, "请假事由", at index 1 of
        // the returned field list.
        leave = ApprovalApi.of(server).addTemplate("人事", "请假", List.of("请假类型", "请假事由"), Ui.ids(approver));
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    /**
     * The layout holds a com.tencent.smtt.sdk WebView; its getView result is cast to the Android
     * WebView so the Robolectric shadow can report loaded URLs and registered JavaScript
     * interfaces.
     */
    private static WebView page(ApprovalWebViewActivity form) {
        return (WebView) ((com.tencent.smtt.sdk.WebView) form.findViewById(R.id.webview_detail)).getView();
    }

    /**
     * setUp adds only one category, "人事", so the first child of the grid is the one whose inner
     * list holds the leave template.
     */
    private ApprovalWebViewActivity openForm() throws Exception {
        ApprovalHomeActivity home = Ui.start(ApprovalHomeActivity.class, Ui.intent(ApprovalHomeActivity.class));
        RecyclerView categories = home.findViewById(R.id.rlv_approval);
        assertTrue(Ui.shows(categories, "请假"));
        Ui.tap((RecyclerView) categories.getChildAt(0).findViewById(R.id.rlv_approval_list), "请假");
        return Ui.next(home, ApprovalWebViewActivity.class);
    }

    /** What the page's script sends to its server (XMLHttpRequest with the Authorization it was given). */
    private JsonObject pageRequest(String method, String path, String authorization, String body) throws Exception {
        // The page's server sits beside the API: the "/api/" segment of the base URL is swapped
        // for "/download_template/", so a path such as "submit" goes to the download_template
        // address with that path appended.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl().replace("/api/", "/download_template/") + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", authorization);
        // GET requests pass a null body and open no output stream; only a non-null body turns
        // output on and is written as UTF-8.
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Every response is parsed as a JSON object; getInputStream throws on an HTTP error
        // status, which fails the test.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void launchedApprovalWaitsOnTheApproverAndIsInTheLaunchersList() throws Exception {
        ApprovalWebViewActivity form = openForm();
        WebView page = page(form);
        String pageUrl = shadowOf(page).getLastLoadedUrl();
        // The form is expected to be approval.html from the page server, not a page under the API
        // path.
        assertEquals(server.baseUrl().replace("/api/", "/download_template/approval.html"), pageUrl);

        // the page has loaded: the app hands it the user's authorization, the template and "not a re-submission"
        shadowOf(page).getWebViewClient().onPageFinished(page, pageUrl);
        // The init call carries three quoted arguments: the authorization value, the numeric
        // template id and "0" for not a re-submission; the two captured groups are reused as the
        // page would use them.
        Matcher init = Pattern.compile("javascript:init\\(\"(.+)\",\"(\\d+)\",\"0\"\\)").matcher(shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getLastLoadedUrl(), init.matches());
        JsonObject fields = pageRequest("GET", "form?id=" + init.group(2) + "&recommit=0", init.group(1), null);
        assertEquals("请假事由", fields.getAsJsonObject("item").getAsJsonArray("fields").get(1).getAsJsonObject().get("name").getAsString());

        // 添加抄送人 on the page: the app opens the people picker and gives the page the person picked
        ApprovalWebViewActivity.JsBridge bridge = (ApprovalWebViewActivity.JsBridge) shadowOf(page).getJavascriptInterface("approve");
        // addLinkManFuc starts the people picker; Ui.pick stores the picked user in PersonDao and
        // returns RESULT_OK, and the app is then expected to load addCcPersons with that person's
        // name.
        bridge.addLinkManFuc();
        Ui.pick(form, copied);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:addCcPersons("));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("王会计"));

        // 提交 on the page: it posts the typed values, then asks the app to open the new approval
        JsonObject submitted = pageRequest("POST", "submit", init.group(1), "{\"template_id\":" + init.group(2)
                + ",\"fields\":[{\"name\":\"请假类型\",\"val\":\"年假\"},{\"name\":\"请假事由\",\"val\":\"回老家\"}],"
                + "\"images\":\"\",\"files\":\"\",\"cc_persons\":\"" + copied.id + ",\"}");
        // The submit body copies the page's shape: template_id from init, both fields with typed
        // values, empty images and files, and cc_persons as the picked id followed by a comma; the
        // answer carries code 200 and the new approval's id under item.
        assertEquals(200, submitted.get("code").getAsInt());
        // jumpDetail is the bridge call the page makes after submitting, and it is expected to
        // start the detail screen for that id.
        bridge.jumpDetail(submitted.getAsJsonObject("item").get("id").getAsInt());
        ApprovalDetailActivity detail = Ui.next(form, ApprovalDetailActivity.class);
        RecyclerView content = detail.findViewById(R.id.rlv_approval_detail);
        assertTrue(Ui.shows(content, "回老家"));
        assertTrue(Ui.texts(content).contains("王会计"));

        // Still signed in as the applicant, so the launched list is the applicant's own.
        ApprovalLaunchListActivity own = Ui.start(ApprovalLaunchListActivity.class, Ui.intent(ApprovalLaunchListActivity.class));
        assertTrue(Ui.shows(own.findViewById(R.id.approval_launch_list), "张三的请假"));

        // Seen from the approver, the same approval is waiting, with the typed value "年假" shown in
        // its row.
        Ui.signInAs(server, approver);
        ApprovalListActivity toApprove = Ui.start(ApprovalListActivity.class, Ui.intent(ApprovalListActivity.class));
        RecyclerView waiting = Ui.view(toApprove, R.id.approval_wait_list);
        assertTrue(Ui.shows(waiting, "张三的请假"));
        assertTrue(Ui.texts(waiting).contains("年假"));
    }

    @Test
    public void photoAndFileLimitsShowTheirMessages() throws Exception {
        ApprovalWebViewActivity form = openForm();
        ApprovalWebViewActivity.JsBridge bridge = (ApprovalWebViewActivity.JsBridge) shadowOf(page(form)).getJavascriptInterface("approve");
        // The counts passed are what the page would report; with 9 and 8 the app is expected to
        // show the photo limit toast and then the combined file and photo limit toast.
        bridge.addPhotoFuc(9);
        assertEquals("图片不能超过9张", ShadowToast.getTextOfLatestToast());
        bridge.addAccessoryFuc(8);
        assertEquals("附件和图片总共不能超过8个", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordsLinkShowsTheUsersRecordsOfThisForm() throws Exception {
        // A sick-leave record is launched directly on the server first, so the records screen has
        // a row showing "病假".
        ApprovalApi.of(server).launch(applicant.id, leave, List.<String[]>of(new String[]{"请假类型", "病假"},
                new String[]{"请假事由", "发烧"}), "", "", List.of());
        ApprovalWebViewActivity form = openForm();
        ApprovalWebViewActivity.JsBridge bridge = (ApprovalWebViewActivity.JsBridge) shadowOf(page(form)).getJavascriptInterface("approve");
        // chekApproveRecord is expected to start the month list; the main looper is run so any
        // posted work is done before the started intent is read.
        bridge.chekApproveRecord();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ApprovalMonthListActivity records = Ui.next(form, ApprovalMonthListActivity.class);
        assertTrue(Ui.shows(records.findViewById(R.id.approval_month_list), "张三的请假"));
        assertTrue(Ui.texts(records.findViewById(R.id.approval_month_list)).contains("病假"));
    }
}
