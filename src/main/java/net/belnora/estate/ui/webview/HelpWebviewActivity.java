/*
 * Shows a web page, whose address arrives in the "webView_url" intent extra, inside a
 * com.tencent.smtt WebView with a progress bar and a title that follows the page. initViewAndEvent
 * configures the view, starts the load and attaches a chrome client, which drives the bar and
 * title, and a web client, which handles images, link clicks and errors. Links pass through
 * extractTargetUrl and are loaded in the same view, and the back key walks the view's history
 * before leaving the activity.
 */
package net.belnora.estate.ui.webview;

import android.os.Build;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.estate.R;

/**
 * 帮助界面
 */
public class HelpWebviewActivity extends BaseActivity {
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.actAgreementPb)
    ProgressBar pb;
    @Bind(R.id.webview_detail)
    WebView webview_detail;
    /**
     * Set once in initViewAndEvent from the intent; getStringExtra gives null if the extra is
     * absent.
     */
    private String webUrl;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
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
        webUrl = getIntent().getStringExtra("webView_url");
        webview_detail.getSettings().setJavaScriptEnabled(true);
        webview_detail.getSettings().setDomStorageEnabled(true);
        webview_detail.setHorizontalScrollBarEnabled(false); //水平不显示小方块
        webview_detail.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        webview_detail.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview_detail.loadUrl(webUrl);
        // On API 19 and above, images load with the page; below it they are held back and turned
        // on in onPageFinished.
        if (Build.VERSION.SDK_INT >= 19) {
            webview_detail.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webview_detail.getSettings().setLoadsImagesAutomatically(false);
        }
        webview_detail.requestFocus();
        webview_detail.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView arg0, int arg1) {
                super.onProgressChanged(arg0, arg1);
                // At 100 the bar is hidden; below it, a bar already hidden stays hidden, any other
                // bar is shown, and the value is set either way.
                if (arg1 >= 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    if (pb.getVisibility() == View.GONE) {
                        pb.setVisibility(View.GONE);
                    } else {
                        pb.setVisibility(View.VISIBLE);
                    }
                    pb.setProgress(arg1);
                }
            }

            // Puts the page's title in the header; selecting the TextView lets a marquee ellipsize
            // scroll, if the layout sets one.
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tv_title_middle.setText(title);
                tv_title_middle.setSelected(true);
            }
        });
        webview_detail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only true where the pre-19 branch turned image loading off.
                if (!webview_detail.getSettings().getLoadsImagesAutomatically()) {
                    webview_detail.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            /**
             * 在当前 WebView 中打开链接
             * */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Null or empty URLs return false, leaving the WebView to handle them itself; any
                // other URL is rewritten and loaded here, and returning true stops the default
                // handling.
                if (url == null || url.length() == 0) {
                    return false;
                }
                url = extractTargetUrl(url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                pb.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 判断是否是wifi链接url包含链接的情况
     */
    private String extractTargetUrl(String url) {
        if (url.contains("wifi") && url.contains("url=")) {
            url = url.substring(url.indexOf("url=") + 4);
            int length = url.length();
            String suffix = url.contains("&") ? url.substring(url.indexOf("&")) : "";
            url = url.substring(0, (length - suffix.length()));
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return url;
    }

    /**
     * 返回键优先让网页后退
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back steps through the page history first; only with no history left does the
            // activity handle it and close.
            if (webview_detail != null && webview_detail.canGoBack()) {
                webview_detail.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webview_detail != null) {
            webview_detail.destroy();
            webview_detail.removeAllViews();
        }
        super.onDestroy();
    }
}
