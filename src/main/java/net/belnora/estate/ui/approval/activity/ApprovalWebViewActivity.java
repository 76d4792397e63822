/*
 * Hosts an approval HTML page in an X5 WebView and acts as the native side of its JavaScript
 * bridge. The page address is chosen from the debug flag and the configured base URL; when that
 * page finishes loading, its init function receives the stored authorization token, record id and
 * re-commit flag. The page calls JsBridge methods to open the contacts, photo and attachment
 * pickers, and their results arrive in onActivityResult, which fills fileInfos, uploads the files
 * and pushes JSON back through addImages, addFiles or addCcPersons. The shared imageMode flag
 * decides whether upload results go to the image or file list. startOssUpload runs a second upload
 * path whose tasks count successes and failures in shared atomic counters.
 */
package net.belnora.estate.ui.approval.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import cwj.imageselect.bean.ImageItem;
import cwj.imageselect.view.ImageSelectorActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.LoadingDialog;
import net.belnora.baselibrary.executor.ExecutorFactory;
import net.belnora.estate.BuildConfig;
import net.belnora.estate.R;
import net.belnora.estate.bean.OSSParams;
import net.belnora.estate.bean.OssUploadResult;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.approval.WebViewBean.WebViewPersonBean;
import net.belnora.estate.ui.approval.WebViewBean.WebViewPhotoBean;
import net.belnora.estate.ui.approval.contract.UploadContract;
import net.belnora.estate.ui.approval.db.PersonDao;
import net.belnora.estate.ui.approval.db.PersonsBean;
import net.belnora.estate.ui.approval.presenter.ApprovalUploadPresenter;
import net.belnora.estate.ui.approval.repository.FileUploadRepository;
import net.belnora.estate.ui.contacts.activity.ContactsActivity;
import net.belnora.estate.ui.filemanager.activity.AddFileActivity;
import net.belnora.estate.ui.filemanager.bean.FileDao;
import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.upload.FileUploader;
import net.belnora.estate.upload.ResultCallback;
import net.belnora.estate.utils.DateUtils;
import net.belnora.estate.utils.DeviceUtils;
import net.belnora.estate.utils.LocalFileUtils;
import net.belnora.estate.utils.ThreadUtils;
import net.belnora.estate.view.imgDownload.DownFileUtils;

public class ApprovalWebViewActivity extends BaseActivity<ApprovalUploadPresenter, FileUploadRepository> implements UploadContract.View {


    /**
     * Contacts chosen as cc persons; cleared when the page asks for new ones and reloaded from
     * PersonDao when request code 1112 returns.
     */
    private List<PersonsBean> selectedPersons = new ArrayList<PersonsBean>();

    /**
     * Bound by the generated view binder to the title bar back button; finishing leaves the
     * WebView to be released in onDestroy.
     */
    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    /**
     * Screen title and approval record id come from the launching intent and are handed on to the
     * record list screen by chekApproveRecord.
     */
    private String titleName;
    private String recordId;

    @Bind(R.id.webview_detail)
    WebView webview_detail;
    private LoadingDialog loadingDialog;
    /**
     * Token read from shared preferences with an empty string as default, passed to the page as
     * the first init argument.
     */
    private String authorization;
    /**
     * Address of the approval page and the reference that isApprovalSite and isApprovalPage
     * compare every loaded URL against.
     */
    private String pageUrl;

    /**
     * Counters for the direct upload path, shared by the network threads running UploadTask and
     * reset at the start of each startOssUpload.
     */
    private AtomicInteger successCount;
    private AtomicInteger failCount;
    /**
     * Limits checked against the count the page passes in: below 8 attachments the file picker may
     * open, below 9 photos the image picker, which is then limited to the remaining slots.
     */
    private final int maxAccessory = 8;
    private final int maxPhotos = 9;

    @Override
    public int getLayoutId() {
        return R.layout.activity_approval_web_view;
    }

    @Override
    public void initPresenter() {
        // Connects the presenter to this view and the repository model so upload results come back
        // through the UploadContract.View callbacks.
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        // Debug builds point at the debug host; a base URL configured at runtime that differs from
        // the build's own overrides both choices below.
        if (DeviceUtils.isDebug()) {
            pageUrl = "http://debug-server.example/download_template/approval.html";
        } else {
            pageUrl = "https://server.example/download_template/approval.html";
        }
        // 服务器地址设置(AppApplication.getBaseUrl)指向其他服务器时，审批页面也在那台服务器上
        if (!BuildConfig.BASE_URL.equals(BaseApplication.getInstance().getBaseUrl())) {
            // Keeps the scheme, authority, query and fragment of the configured base URL and
            // replaces only its path with the approval template path.
            pageUrl = Uri.parse(BaseApplication.getInstance().getBaseUrl()).buildUpon().path("download_template/approval.html").build().toString();
        }

        loadingDialog = new LoadingDialog();

        titleName = getIntent().getStringExtra("title_name");
        recordId = getIntent().getStringExtra("id");
        // Re-commit flag as a string; when the extra is absent getStringExtra returns null, which
        // replaces the field's default of 0.
        reCommit = getIntent().getStringExtra("isReCommit");

        tv_title_middle.setText(titleName);
        // The stored value is cast to String, so the preference must have been saved as a string.
        authorization = (String) SPUtils.get(this, "Authorization", "");

        successCount = new AtomicInteger();
        failCount = new AtomicInteger();
        webview_detail.getSettings().setJavaScriptEnabled(true);            // 开启JavaScript支持
        webview_detail.getSettings().setBlockNetworkImage(false);           // 解决图片不显示
        webview_detail.getSettings().setDomStorageEnabled(true);
        webview_detail.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webview_detail.getSettings().setAllowUniversalAccessFromFileURLs(true);// 跨域访问
        webview_detail.getSettings().setDomStorageEnabled(true);    //将js存储LocalStorage打开
        // LOAD_NO_CACHE makes every visit fetch the page from the network, so a changed approval
        // template shows on the next open.
        webview_detail.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview_detail.getSettings().setLoadsImagesAutomatically(true);
        }
        webview_detail.requestFocus();
        // Exposes JsBridge to page scripts under the name approve; chekApproveRecord,
        // addLinkManFuc, addPhotoFuc, addAccessoryFuc and jumpDetail are the calls the page can
        // make.
        webview_detail.addJavascriptInterface(new JsBridge(), "approve");

        // The dialog is shown before loading starts; full progress, page finished and a load error
        // each dismiss it, so whichever comes first closes it.
        loadingDialog.show(this);
        webview_detail.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                LogUtils.loge("webview_detail:::newProgress::" + i + "::view::" + webView);
                if (i >= 100) {
                    loadingDialog.dismiss();
                }
            }

        });

        webview_detail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

                loadingDialog.dismiss();
                // init is sent only when the finished page has the approval page's site and path,
                // not for other same-site pages navigated to later.
                if (isApprovalPage(s)) {
                    callInit(authorization, recordId, reCommit);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView handle an empty or null URL itself.
                if (url == null || url.length() == 0) {
                    return false;
                }
                // URLs containing yg-deleteimage take the empty branch, and the final return true
                // cancels their navigation.
                if (url.contains("yg-deleteimage")) {

                } else {
                    url = parseRedirectUrl(url);//截取重定向处理
                    // Same-site links reload inside this WebView; any other URL goes to an
                    // external app through ACTION_VIEW, and if no app can open it the link is only
                    // logged.
                    if (isApprovalSite(url)) {
                        view.loadUrl(url);
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            LogUtils.loge("webview_detail:::no activity for::" + url);
                        }
                    }
                }
                // true tells the WebView not to load the URL itself, since each branch above has
                // already dealt with it.
                return true;
            }

            /**
             * 解析重定向的URL
             * 需要提取url中的重定向地址进行跳转
             *
             * @param url 过滤URL
             */
            private String parseRedirectUrl(String url) {
                // Only URLs containing both wifi and url= are unwrapped: for wifi?url=abc%20d&t=1
                // the text after url= is cut at the first & to abc%20d and decoded to abc d.
                if (url.contains("wifi") && url.contains("url=")) {
                    int length = url.length();
                    // Adding 4 skips the four characters of url= itself.
                    int startPos = url.indexOf("url=") + 4;
                    url = url.substring(startPos, length);
                    if (url.contains("&")) {
                        length = url.indexOf("&");
                        url = url.substring(0, length);
                    }
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 总是可用
                    }
                }
                return url;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                LogUtils.logd("webview", "error:" + webResourceError.getErrorCode() + "," + webResourceError.getDescription());
                loadingDialog.dismiss();
            }
        });
        webview_detail.loadUrl(pageUrl);
    }

    @Override
    public void showLoading(String str) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Whether the url is on the approval page's own site (scheme, host and port), where the
     * page's own links stay in this WebView.
     */
    private boolean isApprovalSite(String url) {
        // Either side being null counts as off-site, which sends the link to an external app.
        if (url == null || pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri loaded = Uri.parse(url);
        // Scheme and host compare case-insensitively; ports compare as Uri.getPort returns them,
        // which is -1 when the URL omits a port, so a URL that spells out the default port does
        // not match one that omits it.
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(loaded.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(loaded.getHost())
                && page.getPort() == loaded.getPort();
    }

    /**
     * 判断加载的页面是否为审批页面
     */
    private boolean isApprovalPage(String url) {
        if (!isApprovalSite(url)) {
            return false;
        }
        String path = Uri.parse(pageUrl).getPath();
        // Query and fragment are ignored, so the approval page reloaded with extra parameters
        // still counts and triggers init.
        return path != null && path.equals(Uri.parse(url).getPath());
    }

    /**
     * 调用js初始化方法
     */
    private void callInit(String authorization, String recordId, String isReCommit) {
        // Builds init with three double-quoted string arguments; values are inserted as they are,
        // so they are expected to hold no double quote or backslash, and a null value appears as
        // the text null.
        webview_detail.loadUrl("javascript:init" + "(" + "\"" + authorization + "\"" + "," + "\"" + recordId + "\"" + "," + "\"" + isReCommit + "\"" + ")");
    }

    private void pushCcPersons(String persons) {
        // persons is inserted as a raw JavaScript literal, so it must already be valid JSON, as
        // Gson produces in onActivityResult.
        webview_detail.loadUrl("javascript:addCcPersons" + "(" + persons + ")");
    }

    private void pushImages(String images) {
        // Same pattern as pushCcPersons for uploaded image entries; pushFiles below does the same
        // for attachments.
        webview_detail.loadUrl("javascript:addImages" + "(" + images + ")");
    }

    private void pushFiles(String files) {
        webview_detail.loadUrl("javascript:addFiles" + "(" + files + ")");
    }

    @Override
    public void showUploadedImages(UploadBean uploadBean) {
        // An empty item list pushes nothing; otherwise each item's id, url, size and name are
        // copied into a WebViewPhotoBean and sent as one JSON array.
        if (uploadBean.getItems().size() != 0) {
            List<WebViewPhotoBean> list = new ArrayList<>();
            for (int i = 0; i < uploadBean.getItems().size(); i++) {
                WebViewPhotoBean bean = new WebViewPhotoBean();
                bean.setId(uploadBean.getItems().get(i).getId());
                bean.setUrl(uploadBean.getItems().get(i).getUrl());
                bean.setSize(uploadBean.getItems().get(i).getSize());
                bean.setName(uploadBean.getItems().get(i).getName());
                list.add(bean);
            }
            String result = new Gson().toJson(list);
            // imageMode holds whatever onActivityResult last set: true after a photo result, false
            // after an attachment result.
            if (imageMode) {
                pushImages(result);
            } else {
                pushFiles(result);
            }
        }
    }

    @Override
    public void showToast(String s) {
        ToastUitl.showShort(s);
    }

    @Override
    public void showOssUploadResults(List<OssUploadResult> results) {
        // Same mapping as showUploadedImages, starting from OSS upload results instead of an
        // UploadBean.
        if (results.size() != 0) {
            List<WebViewPhotoBean> list = new ArrayList<>();
            for (int i = 0; i < results.size(); i++) {
                WebViewPhotoBean bean = new WebViewPhotoBean();
                bean.setId(results.get(i).getId());
                bean.setUrl(results.get(i).getUrl());
                bean.setSize(results.get(i).getSize());
                bean.setName(results.get(i).getName());
                list.add(bean);
            }
            String result = new Gson().toJson(list);
            if (imageMode) {
                pushImages(result);
            } else {
                pushFiles(result);
            }
        }
    }

    private OSSParams ossParams;
    private FileUploader ossUploader;
    /**
     * File names whose direct upload succeeded; synchronized because each upload callback may add
     * from a different thread.
     */
    private final List<String> uploadedNames = Collections.synchronizedList(new ArrayList<String>());

    /**
     * 开始上传文件
     * @param ossParams
     */
    @Override
    public void startOssUpload(OSSParams ossParams) {
         this.ossParams = ossParams;

        // Counters and name list are reset before any task starts, so results from an earlier
        // batch cannot complete this one.
        successCount.set(0);
        failCount.set(0);
        uploadedNames.clear();

        // fileInfos and the fileName and objName arrays are matched by index, so both arrays need
        // at least as many entries as fileInfos; each file is submitted as its own UploadTask.
        for (int i = 0; i < fileInfos.size(); i++) {
            FileInfo fileInfo = fileInfos.get(i);
            ExecutorFactory.newNetworkExecutor().execute(new UploadTask(fileInfo, ossParams.getFileName()[i], ossParams.getObjName()[i], ossParams));
        }
    }

    /**
     * 上传一个文件
     * @param ossParams
     * @param fileInfo
     * @param objName
     * @param fileName
     */
    private void uploadOneFile(OSSParams ossParams, final FileInfo fileInfo, final String objName, final String fileName) {

        String endpoint = ossParams.getEndpoint();

        // 使用移动端直传到oss
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossParams.getAccessKeyId(), ossParams.getAccessKeySecret(), ossParams.getSecurityToken());
        // A new OSS client is built per file from the temporary STS credentials in ossParams.
        OSS oss = new OSSClient(ApprovalWebViewActivity.this.getApplicationContext(), endpoint, credentialProvider);

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(ossParams.getBucketName(), objName, fileInfo.getFilePath());


        // 开启CRC64校验
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // 上传回调函数
        Map<String, String> callbackParam = new HashMap<>();
        // 整体的回调地址
        callbackParam.put("callbackUrl", ossParams.getCallback().getCallbackUrl());
        // OSS fills the ${...} placeholders when it calls the callback URL; the x: ones take their
        // values from callbackVars below.
        callbackParam.put("callbackBody", "bucket=${bucket}&object=${object}&etag=${etag}&size=${size}&mimeType=${mimeType}&imageInfo.height=${imageInfo.height}&imageInfo.width=${imageInfo.width}&imageInfo.format=${imageInfo.format}&verifyOss=${x:verifyOss}&oldName=${x:oldName}&fileName=${x:fileName}");
        put.setCallbackParam(callbackParam);

        // 回调函数的变量
        HashMap<String, String> callbackVars = new HashMap<String, String>();

        String securityToken = ossParams.getSecurityToken();
        // verifyOss is the last six characters of the security token followed by the target file
        // name, so a token ending in abcdef and file name f.jpeg give abcdeff.jpeg; a token
        // shorter than six characters makes substring throw.
        callbackVars.put("x:verifyOss", securityToken.substring(securityToken.length() - 6, securityToken.length()) + fileName);
        // oldName rebuilds the local name from name and suffix, so photo and jpeg give photo.jpeg.
        callbackVars.put("x:oldName", fileInfo.getFileName() + "." + fileInfo.getSuffix());
        callbackVars.put("x:fileName", fileName);
        put.setCallbackVars(callbackVars);

        // 异步上传文件 
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                // The name is recorded before the counter is incremented, so the callback that
                // sees the total reach the batch size also sees this name in uploadedNames.
                uploadedNames.add(fileName);
                successCount.incrementAndGet();
                // Success plus failure counts are compared with the batch size: with 3 files, the
                // callback that brings the total to 3 ends the batch, whatever order they arrive
                // in.
                int value = successCount.intValue() + failCount.intValue();
                if (value >= fileInfos.size() && loadingDialog != null) {
                    // The toast is chosen from the failure count at that moment: with 2 successes
                    // and 1 earlier failure, the last successful callback shows the failure
                    // message.
                    final boolean allSucceeded = failCount.intValue() == 0;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUitl.showShort(allSucceeded ? "上传成功" : "上传失败");
                            loadingDialog.dismiss();
                        }
                    });

                    StringBuilder builder = new StringBuilder();
                    // Names are taken in ossParams order and kept only if uploaded, so for names
                    // a, b, c with b failed the reported string is a;c; including the trailing
                    // semicolon.
                    for (String s : ossParams.getFileName()) {
                        if (uploadedNames.contains(s)) {
                            builder.append(s).append(";");
                        }
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("fileName", builder.toString());
                    mPresenter.reportUploadResult(params);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

                failCount.incrementAndGet();

                // When the last callback of a batch is a failure, the batch ends here: on the UI
                // thread a failure toast is shown, exception details are logged and the dialog is
                // closed.
                int value = successCount.intValue() + failCount.intValue();
                if (value >= fileInfos.size() && loadingDialog != null) {
                    if (failCount.intValue() > 0) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 请求异常
                                ToastUitl.showShort("上传失败");

                                if (clientException != null) {
                                    // 本地异常如网络异常等
                                    clientException.printStackTrace();
                                }
                                if (serviceException != null) {
                                    // 服务异常
                                    serviceException.printStackTrace();
                                    Log.e("ErrorCode", serviceException.getErrorCode());
                                    Log.e("RequestId", serviceException.getRequestId());
                                    Log.e("HostId", serviceException.getHostId());
                                    Log.e("RawMessage", serviceException.getRawMessage());
                                }

                                loadingDialog.dismiss();
                            }
                        });

                    }

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled picker leaves the page unchanged.
        if (resultCode == RESULT_OK) {

            // 单张照片
            if (requestCode == 67) {

                // Marks this batch as images so upload results go to addImages.
                imageMode = true;
                //创建一个已时间命名的图片
                String fileName = String.valueOf(DateUtils.getCurrentMillis());
                //创建一个想要保存图片的地址
                String targetPath = DownFileUtils.getImagesDir(mContext, "imgtemp") + fileName + ".jpeg";
                // The compressed copy at targetPath, not the source photo, is what gets uploaded.
                LocalFileUtils.compressImage(cameraPhotoPath, targetPath);

                //进行上传
                FileInfo fileInfo = new FileInfo();
                fileInfo.setFilePath(targetPath);
                fileInfo.setFileName(fileName);
                fileInfo.setSuffix("jpeg");

                List<FileInfo> list = new ArrayList<>();
                list.add(fileInfo);

                // fileInfos is replaced rather than appended to, so it holds only the latest
                // picker batch; startOssUpload reads it too.
                fileInfos = list;
                // A new FileUploader is created per result, and its callback maps results to page
                // entries the same way showOssUploadResults does.
                ossUploader = new FileUploader(this, this.fileInfos);

                ossUploader.setCallback(new ResultCallback<List<OssUploadResult>>() {

                    @Override
                    public void onSuccess(List<OssUploadResult> results) {

                        if (results.size() > 0) {
                            List<WebViewPhotoBean> list = new ArrayList<>();
                            for (int i = 0; i < results.size(); i++) {
                                WebViewPhotoBean bean = new WebViewPhotoBean();
                                bean.setId(results.get(i).getId());
                                bean.setUrl(results.get(i).getUrl());
                                bean.setSize(results.get(i).getSize());
                                bean.setName(results.get(i).getName());
                                list.add(bean);
                            }
                            String result = new Gson().toJson(list);
                            if (imageMode) {
                                pushImages(result);
                            } else {
                                pushFiles(result);
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
                ossUploader.startUpload(this);

            }

            // 多张照片
            if (requestCode == 66) {
                imageMode = true;
                // outputList carries the chosen image paths; each is compressed into the imgtemp
                // directory before the batch is uploaded.
                ArrayList<String> pList = (ArrayList<String>) data.getSerializableExtra("outputList");
                List<FileInfo> list = new ArrayList<>();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < pList.size(); i++) {
                    String fileName = String.valueOf(DateUtils.getCurrentMillis());
                    String filePath = DownFileUtils.getImagesDir(mContext, "imgtemp") + fileName + ".jpeg";
                    LocalFileUtils.compressImage(pList.get(i), filePath);// 压缩图片
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.setSuffix("jpeg");
                    fileInfo.setFileName(fileName);
                    fileInfo.setFilePath(filePath);
                    list.add(fileInfo);
                    builder.append(fileName).append(".jpeg").append(";");
                }
                fileInfos = list;
                ossUploader = new FileUploader(this, this.fileInfos);
                ossUploader.setCallback(new ResultCallback<List<OssUploadResult>>() {
                    @Override
                    public void onSuccess(List<OssUploadResult> results) {
                        if(results.size()>0){
                            List<WebViewPhotoBean> list = new ArrayList<>();
                            for (int i = 0; i < results.size(); i++) {
                                WebViewPhotoBean bean = new WebViewPhotoBean();
                                bean.setId(results.get(i).getId());
                                bean.setUrl(results.get(i).getUrl());
                                bean.setSize(results.get(i).getSize());
                                bean.setName(results.get(i).getName());
                                list.add(bean);
                            }
                            String result = new Gson().toJson(list);
                            if (imageMode) {
                                pushImages(result);
                            } else {
                                pushFiles(result);
                            }
                        }
                    }

                    @Override
                    public void onError(String errMsg) {

                    }
                });

                ossUploader.startUpload(this);
            }

            // 抄送人
            if (requestCode == 1112) {
                // The selection is read from PersonDao rather than from the result intent; an
                // empty table pushes nothing to the page.
                selectedPersons = PersonDao.queryAll();
                if (selectedPersons.size() > 0) {
                    List<WebViewPersonBean> list = new ArrayList<>();
                    for (PersonsBean bean : selectedPersons) {
                        WebViewPersonBean b = new WebViewPersonBean();
                        b.setAvatar_image(bean.getAvatar_image());
                        // The stored id is narrowed to int for the page bean.
                        b.setId(bean.getId().intValue());
                        b.setName(bean.getName());
                        b.setRole_name(bean.getRole_name());
                        list.add(b);
                    }
                    pushCcPersons(new Gson().toJson(list));
                }
            }

            // 附件
            if (requestCode == 111) {
                // Attachment results switch imageMode off so uploads go to addFiles; the chosen
                // files are read from FileDao.
                imageMode = false;
                fileInfos = FileDao.queryAll();
                ossUploader = new FileUploader(this, this.fileInfos);
                ossUploader.setCallback(new ResultCallback<List<OssUploadResult>>() {
                    @Override
                    public void onSuccess(List<OssUploadResult> results) {
                        if (results.size() > 0) {
                            List<WebViewPhotoBean> list = new ArrayList<>();
                            for (int i = 0; i < results.size(); i++) {
                                WebViewPhotoBean bean = new WebViewPhotoBean();
                                bean.setId(results.get(i).getId());
                                bean.setUrl(results.get(i).getUrl());
                                bean.setSize(results.get(i).getSize());
                                bean.setName(results.get(i).getName());
                                list.add(bean);
                            }
                            String result = new Gson().toJson(list);
                            if (imageMode) {
                                pushImages(result);
                            } else {
                                pushFiles(result);
                            }
                        }
                    }

                    @Override
                    public void onError(String errMsg) {

                    }
                });

                ossUploader.startUpload(this);
            }
        }
    }

    /**
     * 上传任务
     */
    class UploadTask implements Runnable {

        private FileInfo fileInfo;
        private String fileName;
        private OSSParams ossParams;

        private String objectName;

        /**
         * Holds one file's data so a network executor can run uploadOneFile off the UI thread;
         * fileName and objectName come from the same index of the ossParams arrays.
         */
        public UploadTask(FileInfo fileInfo, String fileName, String objectName, OSSParams ossParams) {
            this.fileInfo = fileInfo;
            this.fileName = fileName;
            this.ossParams = ossParams;
            this.objectName = objectName;
        }

        @Override
        public void run() {
            // uploadOneFile only builds the request and starts an asynchronous put, so this task
            // returns before the upload ends.
            uploadOneFile(ossParams, fileInfo, objectName, fileName);
        }

    }

    /**
     * Android WebViews invoke JavaScript interface methods on a thread other than the UI thread,
     * which is why chekApproveRecord posts its work to the UI thread.
     */
    public class JsBridge {

        /**
         * js交互 查看此审批记录
         */
        @JavascriptInterface
        public void chekApproveRecord() {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle b = new Bundle();
                    b.putString("title_name", titleName);
                    b.putString("id", recordId);
                    // Opens the record list with the same title and record id this screen was
                    // started with.
                    startActivity(ApprovalMonthListActivity.class, b);
                }
            });

        }

        /**
         * js交互 添加抄送人
         */
        @JavascriptInterface
        public void addLinkManFuc() {

            // The previous selection is dropped before the picker opens; the new one is read from
            // PersonDao when request code 1112 returns.
            selectedPersons.clear();
            Intent person = new Intent(ApprovalWebViewActivity.this, ContactsActivity.class);
            person.putParcelableArrayListExtra("person", new ArrayList<>());
            startActivityForResult(person, 1112);
        }

        /**
         * js交互 添加照片
         */
        @JavascriptInterface
        public void addPhotoFuc(final int count) {

            // count is the number of photos the page already holds: with 6 the selector opens for
            // 9 - 6 = 3 more, and at 9 or more only a toast is shown.
            if (count < maxPhotos) {
                requestCameraPermission(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        ArrayList<ImageItem> list = new ArrayList<ImageItem>();
                        ImageSelectorActivity.start((Activity) mContext, maxPhotos - count, 1, true, true, false, list);
                    }

                    @Override
                    public void onDenied() {
                        ToastUitl.showShort("请打开权限，以便功能正常使用");
                    }
                });
            } else {
                ToastUitl.showShort("图片不能超过" + maxPhotos + "张");
            }
        }

        /**
         * js交互 添加附件
         */
        @JavascriptInterface
        public void addAccessoryFuc(int count) {

            // With 5 attachments already on the page, the file screen gets size 3, the room left
            // under maxAccessory, passed as a string.
            if (count < maxAccessory) {

                // Files from an earlier selection are cleared so that the FileDao read in
                // onActivityResult returns only this selection.
                fileDao.deleteAll();

                Intent accessory = new Intent(ApprovalWebViewActivity.this, AddFileActivity.class);
                Bundle b = new Bundle();
                b.putString("size", "" + (maxAccessory - count));
                accessory.putExtras(b);
                startActivityForResult(accessory, 111);
            } else {
                ToastUitl.showShort("附件和图片总共不能超过" + maxAccessory + "个");
            }
        }

        /**
         * js交互 跳转审批详情
         */
        @JavascriptInterface
        public void jumpDetail(int id) {

            // Opens the detail of the given record, whose id is passed as a string under
            // relation_data_id, and closes this screen so back does not return to the form.
            Intent intent = new Intent(ApprovalWebViewActivity.this, ApprovalDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("relation_data_id", "" + id);
            intent.putExtras(bundle);
            startActivity(intent);

            finish();
        }
    }




    /**
     * Source path of the single camera photo, read when request code 67 returns.
     */
    private String cameraPhotoPath; 
    /**
     * true routes upload results to the page's image list and false to its file list; each picker
     * result in onActivityResult sets it.
     */
    private boolean imageMode = true; 
    /**
     * Sent as the third init argument; initViewAndEvent replaces this default with the intent
     * extra.
     */
    private String reCommit = "0"; 
    private FileDao fileDao; 
    /**
     * Current upload batch, replaced on each picker result and read by startOssUpload and the
     * upload callbacks for their totals.
     */
    private List<FileInfo> fileInfos; 

    
    @Override
    protected void onDestroy() {
        if (webview_detail != null) {
            // destroy releases the WebView's resources before the activity itself is torn down.
            webview_detail.destroy();
            webview_detail.removeAllViews();
        }
        super.onDestroy();
    }
}
