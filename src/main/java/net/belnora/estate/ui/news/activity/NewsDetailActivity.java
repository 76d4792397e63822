/*
 * Shows one news item as HTML in a com.tencent.smtt WebView. The news id comes from the launching
 * intent's "id" extra, the presenter loads the detail, and showDetail renders its HTML string.
 * When a page finishes, injected JavaScript registers every img with the JsBridge object published
 * as "imageListener" and makes each image open SuggestImagePreviewActivity at its index. The
 * imageUrls list is cleared in onPageFinished and filled by bridge calls, so both access it under
 * a lock on the list. A progress bar tracks loading until it first hides.
 */
package net.belnora.estate.ui.news.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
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
import java.util.ArrayList;
import java.util.HashMap;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.CommunityNewsDetailBean;
import net.belnora.estate.ui.news.contract.NewsDetailContract;
import net.belnora.estate.ui.news.model.CommunityNewsDetailModelImpl;
import net.belnora.estate.ui.news.presenter.CommunityNewsDetailPresenterImpl;
import net.belnora.estate.ui.suggest.photopreview.SuggestImagePreviewActivity;

public class NewsDetailActivity extends BaseActivity<CommunityNewsDetailPresenterImpl, CommunityNewsDetailModelImpl>
        implements NewsDetailContract.NewsDetailView {
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.actAgreementPb)
    ProgressBar pb;
    @Bind(R.id.webview_detail)
    WebView webview_detail;
    /**
     * Holds one entry per img in page order, filled by JsBridge.addImage. An entry is null when
     * neither address is http or https, so positions still match the page's image order.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();
    private Handler handler = new Handler(Looper.getMainLooper());
    private String newsId;

    @OnClick({R.id.iv_title_back})
    void iv_title_back() {
        finish();
    }

    @OnClick({R.id.iv_title_right})
    void iv_title_right() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initViewAndEvent() {
        // SetStatusBarColor is inherited from BaseActivity and is given the white colour resource.
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("新闻详情");
        newsId = getIntent().getStringExtra("id");
        //网络请求
        HashMap<String, String> params = new HashMap<>();
        params.put("id", newsId);
        // The request carries only the "id" key; a missing extra gives a null value in the map.
        mPresenter.loadDetail(params);
        webview_detail.getSettings().setJavaScriptEnabled(true);
        // The name "imageListener" must match window.imageListener in the script injected by
        // injectImageListener, or the bridge calls there find nothing.
        webview_detail.addJavascriptInterface(new JsBridge(), "imageListener");
        webview_detail.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview_detail.getSettings().setDomStorageEnabled(true);
        webview_detail.setHorizontalScrollBarEnabled(false);//水平不显示
        webview_detail.setVerticalScrollBarEnabled(false); //垂直不显示
        webview_detail.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webview_detail.requestFocus();
        // Drives the progress bar from load progress.
        webview_detail.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides. Below that it is shown only if not already hidden. So
                // after the first full load or an error, later loads leave it hidden while still
                // updating its value, e.g. 40 sets progress to 40 on an invisible bar.
                if (newProgress >= 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    // 进度条已隐藏时保持隐藏
                    if (pb.getVisibility() == View.GONE)
                        pb.setVisibility(View.GONE);
                    else
                        pb.setVisibility(View.VISIBLE);
                    pb.setProgress(newProgress);
                }
            }
        });
        webview_detail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Emptied before injection so a reload does not append a second copy of every
                // image and shift the positions used by openImage.
                synchronized (imageUrls) {
                    imageUrls.clear();
                }
                // Image loading is switched on if it was off, so images appear once the page has
                // finished loading.
                if (!webview_detail.getSettings().getLoadsImagesAutomatically())
                    webview_detail.getSettings().setLoadsImagesAutomatically(true);//开放图片加载
                if (null != webview_detail)
                    injectImageListener();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty URL returns false, leaving the WebView to handle it.
                if (TextUtils.isEmpty(url) || url.length() == 0)
                    return false;

                // Any other URL is loaded in this same WebView after unwrapping, and returning
                // true stops other handling.
                String requestUrl = extractRedirectUrl(url);
                view.loadUrl(requestUrl);
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError error) {
                super.onReceivedError(webView, webResourceRequest, error);
                // Hides the bar on a load error so it does not stay stuck at a partial value.
                pb.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 从wifi重定向地址中取出url参数
     */
    private String extractRedirectUrl(String urlString) {
        if (urlString.contains("wifi") && urlString.contains("url=")) {
            int index = urlString.indexOf("url=");
            String subString = urlString.substring(index + 4);
            int len = subString.length();
            int endIndex = (subString.contains("&") ? subString.indexOf("&") : len);
            subString = subString.substring(0, endIndex);
            try {
                subString = URLDecoder.decode(subString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }

            return subString;
        }
        return urlString;
    }

    /**
     * 给页面中所有图片注入js监听
     */
    private void injectImageListener() {
        if (null != webview_detail) {
            webview_detail.loadUrl("javascript:(function(){" +
                    "  var objs = document.getElementsByTagName(\"img\");" +
                    "  for(var i=0;i<objs.length;i++) " +
                    "  { " +
                    "    window.imageListener.addImage(objs[i].src, objs[i].dataset.src); " +
                    "     objs[i].onclick=function() " +
                    "     { " +
                    "       window.imageListener.openImage(this.src, this.dataset.src); " +
                    "      } " +
                    "  } " +
                    " })()");
        }
    }

    /**
     * Selects the first element with class "heart", gives it the "heartAnimation" class and a
     * "rel" of "unlike", then shows an alert.
     */
    private void injectLikeScript() {
        if (null == webview_detail)
            return;
        webview_detail.loadUrl("javascript:(callback(){\n" +
                "        var _this = $('.heart').eq(0);\n" +
                "        _this.css(\"background-position\",\"\").addClass(\"heartAnimation\").attr(\"rel\",\"unlike\");\n" +
                "        alert('我来了');\n" +
                "    };)()\n"
        );
    }

    /**
     * 设置字体大小
     *
     * @param level
     */
    private void setFontSizeLevel(int level) {
        switch (level) {
            case 0:
                applyFontSize(1);
                break;
            case 1:
                applyFontSize(1.2);
                break;
            case 2:
                applyFontSize(1.4);
                break;
            case 3:
                applyFontSize(1.6);
                break;
            case 4:
                applyFontSize(1.8);
                break;
            case 5:
                applyFontSize(2);
                break;
            default:
                applyFontSize(1);
                break;
        }
    }

    /**
     * Calls the page's revisionFontSize function. The double is concatenated into the script, so
     * applyFontSize(1) sends "revisionFontSize(1.0)".
     */
    private void applyFontSize(double size) {
        webview_detail.loadUrl("javascript:revisionFontSize(" + size + ")");
    }

    @Override
    public void showDetail(CommunityNewsDetailBean detailBean) {
        // Renders the HTML string directly instead of fetching a URL; when it finishes,
        // onPageFinished injects the image listener.
        webview_detail.loadDataWithBaseURL(null, detailBean.getHtml(), "text/html", "utf-8", null);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity's own teardown so its resources are released
        // with the screen.
        if (null != webview_detail) {
            webview_detail.destroy();
            webview_detail.removeAllViews();
        }
        super.onDestroy();
    }

    /**
     * Methods published to page scripts as window.imageListener. Only methods marked with
     * JavascriptInterface can be called from the page.
     */
    public class JsBridge {

        @android.webkit.JavascriptInterface
        public void addImage(String src, String data_src) {
            if (null != imageUrls) {
                String url = data_src;
                if (TextUtils.isEmpty(url) || (!url.startsWith("http:") && !url.startsWith("https:"))) {
                    url = src;
                    if (TextUtils.isEmpty(url) || (!url.startsWith("http:") && !url.startsWith("https:")))
                        url = null;
                }
                synchronized (imageUrls) {
                    imageUrls.add(url);
                }
            }
        }

        @android.webkit.JavascriptInterface
        public void openImage(String src, String data_src) {
            if (null != imageUrls) {
                if (null != src && (imageUrls.contains(src) || imageUrls.contains(data_src))) {
                    int position = -1 == imageUrls.indexOf(src) ? imageUrls.indexOf(data_src) : imageUrls.indexOf(src);
                    if (-1 == position)
                        return;
                    Intent intent = new Intent(NewsDetailActivity.this, SuggestImagePreviewActivity.class);
                    intent.putExtra("FileInfo", imageUrls);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        }

        @android.webkit.JavascriptInterface
        public String DoLike() {
            LogUtils.loge("执行了DoLike...........");
            return "执行了DoLike...........";
        }

        @android.webkit.JavascriptInterface
        public void LikeToast() {
            ToastUitl.showShort("请勿重复点赞");
        }
    }
}
