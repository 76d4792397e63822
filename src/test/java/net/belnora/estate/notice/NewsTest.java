/*
 * Robolectric tests of the news screens on the stub server. The first seeds an enterprise headline
 * liked by another user and checks the list's counts. Tapping the row passes the page URL and id
 * to the detail, whose inner platform WebView loads that URL; the share dialog then copies the
 * same URL to the clipboard. The second seeds a community item the signed-in user already liked.
 * It checks that the detail renders the item's HTML with an "unlike" marker, and that calling the
 * page's JavaScript bridge for a like shows the refusal toast.
 */
package net.belnora.estate.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.contacts.Rows;
import net.belnora.estate.ui.enterprisenews.activity.EnterpriseNewsDetailActivity;
import net.belnora.estate.ui.enterprisenews.activity.EnterpriseNewsListActivity;
import net.belnora.estate.ui.news.activity.NewsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.ContactsApi;
import server.NoticeApi;
import server.StubServer;
import server.User;

/** Enterprise headlines (list, page, share) and a community news item whose like was given already. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private StubServer server;
    /**
     * Kept so the second test can record a like under the signed-in user's own id.
     */
    private User me;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, "13800000001");
        ContactsApi.of(server).addPerson(me, "王经理", "经理", null);
        NoticeTestSupport.saveWorkMenu();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    /** The platform WebView inside the X5 one. */
    private static WebView platformWebView(View view) {
        // Robolectric's ShadowWebView only records loads on a platform WebView, so the detail's X5
        // view is searched for the first view that is one.
        return (WebView) AppTestSupport.find(view, v -> v instanceof WebView);
    }

    @Test
    public void headlineOpensItsPageAndShares() throws Exception {
        NoticeApi.News headline = NoticeApi.of(server).addEnterpriseNews("园区开放日", "<p>欢迎参观</p>");
        // The like comes from a second user, so the list shows "赞 1" while the signed-in user has
        // not liked it.
        NoticeApi.of(server).like(headline.id, server.createUser("13800000002").id);
        EnterpriseNewsListActivity list = Robolectric.buildActivity(EnterpriseNewsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EnterpriseNewsListActivity.class)).setup().get();
        RecyclerView news = list.findViewById(R.id.rcl_community_news);
        assertTrue(AppTestSupport.idleUntil(() -> Rows.texts(news).contains("园区开放日")));
        assertTrue(Rows.texts(news), Rows.texts(news).contains("赞 1") && Rows.texts(news).contains("评论 0"));

        Rows.tap(news, "园区开放日");
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(EnterpriseNewsDetailActivity.class.getName(), open.getComponent().getClassName());
        // The URL is taken from the Intent, so the WebView and clipboard checks compare against
        // what the list passed, not against a URL built here.
        String page = open.getStringExtra("web_url");
        // 0 is only the fallback when the extra is missing; a real id must match the headline's.
        assertEquals(headline.id, open.getIntExtra("id", 0));
        EnterpriseNewsDetailActivity detail = Robolectric.buildActivity(EnterpriseNewsDetailActivity.class, open).setup().get();
        assertEquals(page, ((ShadowWebView) shadowOf(platformWebView(detail.findViewById(R.id.webview_detail)))).getLastLoadedUrl());

        AppTestSupport.press(detail.findViewById(R.id.title_right_tv));
        // The latest dialog may not be the share one yet, so the test waits until it holds the
        // share title view.
        assertTrue(AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_title) != null));
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("园区开放日", ((TextView) share.findViewById(R.id.tv_share_title)).getText().toString());
        AppTestSupport.press(share.findViewById(R.id.tv_copy_link));
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied clip's first item must be the same URL the WebView loaded.
        assertEquals(page, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void secondLikeIsRefused() throws Exception {
        NoticeApi.News item = NoticeApi.of(server).addCommunityNews("小区运动会", "<p>报名开始了</p>");
        // The first like is recorded on the server before the screen opens, so the app's next like
        // is a second one.
        NoticeApi.of(server).like(item.id, me.id);
        // As the approval detail opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        intent.putExtra("id", item.id + "");
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(platformWebView(detail.findViewById(R.id.webview_detail)));
        // This detail renders HTML through loadDataWithBaseURL instead of loading a URL, so the
        // test waits for that call.
        assertTrue(AppTestSupport.idleUntil(() -> web.getLastLoadDataWithBaseURL() != null));
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("报名开始了") && html.contains("rel=\"unlike\""));

        // The page's like button, tapped again, calls the app's bridge.
        Object bridge = web.getJavascriptInterface("imageListener");
        bridge.getClass().getMethod("LikeToast").invoke(bridge);
        Rows.pass(0);
        assertEquals("请勿重复点赞", ShadowToast.getTextOfLatestToast());
    }
}
