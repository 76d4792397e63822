/*
 * Loads the url passed as the "webView_url" extra into the WebView set up in initViewAndEvent. The
 * chrome client drives the progress bar and copies each page title into the header, the view
 * client keeps links inside this view, and onDestroy releases the WebView.
 */
package net.belnora.estate.ui.webview;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.estate.R;

/**
 * 通用网页: shows the page at "webView_url" (help pages, the web visitor management, push links),
 * with the page's own title. Links open in the same view and Back goes back in its history.
 */
public class WebviewCommonActivity extends BaseActivity {
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.actAgreementPb)
    ProgressBar pb;
    @Bind(R.id.webview_detail)
    WebView webview_detail;
    private String webUrl;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        // The header arrow closes the page at once, unlike the Back key, which first walks back
        // through the page history.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview_common;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        // Null when the extra is missing.
        webUrl = getIntent().getStringExtra("webView_url");
        // Scripts and DOM storage are turned on for the pages loaded here.
        webview_detail.getSettings().setJavaScriptEnabled(true);
        webview_detail.getSettings().setDomStorageEnabled(true);
        webview_detail.setHorizontalScrollBarEnabled(false);
        webview_detail.setVerticalScrollBarEnabled(false);
        webview_detail.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview_detail.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Progress runs 0 to 100: at 40 the bar shows 40, at 100 it is hidden.
                if (progress >= 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    pb.setVisibility(View.VISIBLE);
                    pb.setProgress(progress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tv_title_middle.setText(title);
            }
        });
        webview_detail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // False hands an empty url to the WebView's default handling; any other url is
                // loaded here, and true marks it handled.
                if (url == null || url.length() == 0) {
                    return false;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Hides the bar when a load fails.
                pb.setVisibility(View.GONE);
            }
        });
        webview_detail.loadUrl(webUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes back in the page only while there is history; otherwise it falls to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview_detail != null && webview_detail.canGoBack()) {
            webview_detail.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Skipped when the WebView field was never set.
        if (webview_detail != null) {
            webview_detail.destroy();
            webview_detail.removeAllViews();
        }
        super.onDestroy();
    }
}
