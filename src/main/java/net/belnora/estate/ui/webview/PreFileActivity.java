/*
 * Shows either a web page or a news item's HTML in an android.webkit WebView, chosen by the intent
 * extras. With no "id" extra it loads the "url" extra under the "title" extra; with one, it sets a
 * fixed title and asks the presenter for the detail, which comes back through showDetail as HTML
 * to render. Every link opens inside the same view.
 */
package net.belnora.estate.ui.webview;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.estate.R;
import net.belnora.estate.bean.CommunityNewsDetailBean;
import net.belnora.estate.ui.news.contract.NewsDetailContract;
import net.belnora.estate.ui.news.model.CommunityNewsDetailModelImpl;
import net.belnora.estate.ui.news.presenter.CommunityNewsDetailPresenterImpl;

public class PreFileActivity extends BaseActivity<CommunityNewsDetailPresenterImpl, CommunityNewsDetailModelImpl>
        implements NewsDetailContract.NewsDetailView {
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    private String newsId;


    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_prefile;
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this activity as its view, along with the model, which the
        // loadDetail call below relies on.
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        String webUrl = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        newsId = getIntent().getStringExtra("id");
        tv_title_middle.setText(title);
        // Looked up by hand rather than bound, so the ViewBinder neither sets nor clears it.
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new PreFileWebViewClient());
        webView.requestFocus(View.FOCUS_DOWN);
        // webSettings调整
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        // Caching is off and the network is always used, so each visit fetches the page again.
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // TextUtils.isEmpty treats null and "" alike, so a missing id takes the plain URL path.
        if (TextUtils.isEmpty(newsId)) {
            // 加载需要显示的网页
            webView.loadUrl(webUrl);
        } else {
            tv_title_middle.setText("新闻详情");
            HashMap<String, String> params = new HashMap<>();
            params.put("id", newsId);
            mPresenter.loadDetail(params);
        }
    }


    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showDetail(CommunityNewsDetailBean bean) {
        // With a null base URL, relative links in the HTML have no server to resolve against; the
        // text is read as UTF-8.
        webView.loadDataWithBaseURL(null, bean.getHtml(), "text/html", "utf-8", null);
    }

    @Override
    public void showMessage(String msg) {

    }

    // Web视图
    private WebView webView;

    public class PreFileWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
