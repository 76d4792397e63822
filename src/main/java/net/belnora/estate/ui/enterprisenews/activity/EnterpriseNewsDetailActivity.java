/*
 * Shows one enterprise news item in a Tencent smtt WebView. initViewAndEvent reads the web_url and
 * id extras, configures the WebView, installs progress, navigation and error callbacks, and loads
 * the page. When a page finishes on the same host as the starting URL, the stored Authorization
 * value is passed to the page's setUserToken script. Clicked links are rewritten by
 * parseRedirectUrl and loaded in the same view. share sends the news id to the presenter,
 * showShareDialog opens a ShareDialog for a bean, and onNewIntent swaps the intent and reruns the
 * whole setup so a reused activity loads the new item.
 */
package net.belnora.estate.ui.enterprisenews.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.app.AppApplication;
import net.belnora.estate.bean.ShareDoorAuthBean;
import net.belnora.estate.ui.enterprisenews.contract.EnterpriseNewsDetailContract;
import net.belnora.estate.ui.enterprisenews.presenter.ShareDoorAuthPresenter;
import net.belnora.estate.ui.enterprisenews.sharedoor.ShareDoorAuthModel;
import net.belnora.estate.utils.DeviceUtils;
import net.belnora.estate.view.dialog.ShareDialog;

public class EnterpriseNewsDetailActivity extends BaseActivity<ShareDoorAuthPresenter, ShareDoorAuthModel> implements EnterpriseNewsDetailContract.EnterpriseNewsDetailView {
    @Bind(R.id.actAgreementPb)
    ProgressBar pb;
    @Bind(R.id.webview_detail)
    WebView webview_detail;
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.activity_community_news_detail)
    RelativeLayout root;
    /**
     * Kept after the first load because onPageFinished compares each finished page's host against
     * it.
     */
    private String webUrl = null;
    /**
     * Defaults to 0 when the intent has no id extra; share sends it as the id parameter.
     */
    private int newsId;
    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_enterprise_news_detail;
    }

    @Override
    public void initPresenter() {
        // mPresenter and mModel come from BaseActivity; attaching them here lets the presenter
        // report back through this view.
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("企业头条");
        webUrl = getIntent().getStringExtra("web_url");
        // String.replace swaps each occurrence of https in the URL for http when DeviceUtils says
        // http should be used.
        if (DeviceUtils.shouldUseHttp()) {
            webUrl = webUrl.replace("https", "http");
        }
        newsId = getIntent().getIntExtra("id", 0);
        WebSettings webSettings = webview_detail.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webview_detail.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        webview_detail.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
        webview_detail.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview_detail.requestFocus();
        // Page scripts reach WebJsBridge under the name jsCallback, e.g. jsCallback.show(...).
        webview_detail.addJavascriptInterface(new WebJsBridge(), "jsCallback");
        webview_detail.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                if (webView != null) {
                    if (pb != null) {
                        if (newProgress >= 100) {
                            //WebView加载页面进度
                            pb.setVisibility(View.GONE);//加载完网页进度条消失
                        } else {
                            // Once the bar is GONE, for instance after an earlier load reached
                            // 100, it stays hidden on later loads and only its progress value
                            // keeps updating.
                            if (pb.getVisibility() == View.GONE)
                                pb.setVisibility(View.GONE);
                            else
                                pb.setVisibility(View.VISIBLE);
                            pb.setProgress(newProgress);//设置进度值
                        }

                    }
                }
            }
        });
        webview_detail.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                super.onPageFinished(view, url);
                // Image auto-loading is switched on here if it is off, so images appear once the
                // page has finished.
                if (webview_detail != null && webview_detail.getSettings() != null && !webview_detail.getSettings().getLoadsImagesAutomatically()) {
                    webview_detail.getSettings().setLoadsImagesAutomatically(true);
                }

                // The token goes only to pages whose host equals the host of webUrl, compared
                // ignoring case.
                if (webview_detail != null && isSameHost(url, webUrl)) {
                    injectUserToken();
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                // Returning false for an empty URL leaves it to the WebView. Every other URL is
                // loaded in this view after parseRedirectUrl, and returning true stops the default
                // handling.
                if (url == null || url.length() == 0) {
                    return false;
                }
                String redirectUrl = parseRedirectUrl(url);
                view.loadUrl(redirectUrl);
                return true;
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.export.external.interfaces.WebResourceRequest webResourceRequest, com.tencent.smtt.export.external.interfaces.WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.export.external.interfaces.SslErrorHandler sslErrorHandler, com.tencent.smtt.export.external.interfaces.SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                sslErrorHandler.cancel();//证书无效时取消加载
            }
        });
        webview_detail.loadUrl(webUrl);
    }

    // 取出 wifi 跳转链接中 url= 参数并解码
    private String parseRedirectUrl(String url) {
        String redirectUrl = url;
        // Example: for a URL containing wifi with the query url=a%2Fb&x=1, the text after url= is
        // a%2Fb&x=1. It is cut at the first & to a%2Fb, then decoded to a/b. A URL lacking either
        // marker comes back unchanged.
        if (url.contains("wifi") && url.contains("url=")) {
            String temp = url.substring(url.indexOf("url=") + 4);
            int tempLength = temp.length();
            temp = temp.substring(0, temp.contains("&") ? temp.indexOf("&") : tempLength);
            redirectUrl = temp;
            try {
                redirectUrl = URLDecoder.decode(temp, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // 解码失败时使用未解码的参数
            }
        }
        return redirectUrl;
    }

    private boolean isSameHost(String url, String baseUrl) {
        if (url == null || baseUrl == null) {
            return false;
        }
        // A null host for url gives false. baseHost may also be null, and equalsIgnoreCase treats
        // that as unequal.
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(baseUrl).getHost();
        return host != null && host.equalsIgnoreCase(baseHost);
    }

    private void injectUserToken() {
        // When no Authorization value is stored the default is an empty string, so setUserToken
        // then receives empty quotes.
        String token = (String) SPUtils.get(AppApplication.getAppContext(), "Authorization", "");
        webview_detail.loadUrl("javascript:setUserToken(\"" + token + "\")");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview_detail != null) {
            webview_detail.destroy();
            webview_detail.removeAllViews();
        }
    }

    @OnClick(R.id.title_right_tv)
    public void share() {
        // The map holds a single entry, id mapped to newsId, and the true flag is passed unchanged
        // to loadShareDoorAuth.
        HashMap map = new HashMap<>();
        map.put("id", newsId);
        mPresenter.loadShareDoorAuth(map, true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must run first so that getIntent inside initViewAndEvent reads the new web_url
        // and id extras.
        setIntent(intent);
        initViewAndEvent();

    }

    @Override
    public void showShareDialog(ShareDoorAuthBean bean) {
        // The dialog fragment is shown with an empty tag through the framework fragment manager.
        ShareDialog.newInstance(bean).show(getFragmentManager(), "");
    }

    @Override
    public boolean isBindEventBusHere() {
        // Returning true subscribes this activity to the base class's event bus; onEventComming
        // only defers to the base handler.
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        super.onEventComming(eventCenter);

    }

    @Override
    public void showToast(String msg) {
        ToastUitl.showShort(msg);
    }

    @Override
    public void showRefreshing() {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    public class WebJsBridge {
        /**
         * Called from page script as jsCallback.show; the received string is only written to the
         * log.
         */
        @JavascriptInterface
        public void show(String str) {
            LogUtils.loge("点赞按钮坐标：" + str);
        }
    }
}
