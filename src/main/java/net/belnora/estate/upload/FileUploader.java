/*
 * Uploads a list of local files to OSS and reports the server's record of them through one
 * ResultCallback. It first asks OssApi for STS credentials naming every file, then builds one
 * OssUploader from them and submits one UploadTask per file. Each task passes the file's index so
 * the uploader can pick the matching object and file names from the returned arrays. Successes are
 * counted in shared atomic counters, and the task that brings the count up to the list size asks
 * OssApi for the upload results and hands them to the callback. The optional loading dialog is
 * dismissed before the callback is told of any outcome.
 */
package net.belnora.estate.upload;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.LoadingDialog;
import net.belnora.baselibrary.executor.ExecutorFactory;
import net.belnora.estate.bean.OSSParams;
import net.belnora.estate.bean.OssUploadResult;
import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.utils.ThreadUtils;

/**
 * oss上传工具类
 */

public class FileUploader {
    /**
     * Read only when an outcome arrives; while it is null, every outcome is dropped without a
     * report.
     */
    private ResultCallback callback;
    /**
     * Kept from the token response so the final requestUploadResult call can name the uploaded
     * files.
     */
    private OSSParams ossParams;
    /**
     * Updated from several upload completions, hence atomic; reset to zero at each new token
     * response.
     */
    private AtomicInteger successCount;
    private AtomicInteger failCount;
    private Context context;
    /**
     * Created only when a dialog is requested and null otherwise, which is why each dismiss is
     * null-checked.
     */
    private LoadingDialog progressDialog;
    /**
     * Order matters: index i in this list is the index used into the token response's name arrays.
     */
    private List<FileInfo> fileInfos;

    public FileUploader(Context context, List<FileInfo> fileInfoList) {
        this.context = context;
        successCount = new AtomicInteger();
        failCount = new AtomicInteger();
        fileInfos = fileInfoList;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    //带加载弹框进度条，加载弹框可选
    public void startUploadWithProgress(Activity activity, boolean isShowProgress) {
        if (isShowProgress) {
            progressDialog = new LoadingDialog();
            progressDialog.show(activity);
        }
        // The token request lists every file, so the response carries per-file names in this
        // list's order.
        OssApi.requestStsToken(fileInfos, new ResultCallback<OSSParams>() {
            @Override
            public void onSuccess(OSSParams result) {
                Log.d("xxx", "getOssParams onSuccess:");
                // An application-level status inside the token payload, separate from the HTTP and
                // envelope codes HttpClient already checked; a non-200 value stops before any
                // upload. The toast appears only when a callback is set.
                if (result.getStatusCode() != 200) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (callback != null) {
                        ToastUitl.showLong("上传失败，错误码statusCode为" + result.getStatusCode());
                        callback.onError("");
                    }
                    return;
                }
                ossParams = result;
                OssUploader ossUploader = new OssUploader(context, result);
                // Must run before any task calls uploadFile, since it creates the OSS client the
                // uploads use.
                ossUploader.initClient();
                // Reset here so a second start on the same object counts from zero.
                successCount.set(0);
                failCount.set(0);
                for (int i = 0; i < fileInfos.size(); i++) {
                    FileInfo fileInfo = fileInfos.get(i);
                    // Each file gets its own task carrying its index; uploads run concurrently and
                    // can finish in any order.
                    ExecutorFactory.newNetworkExecutor()
                            .execute(new UploadTask(ossUploader, i, fileInfo));
                }
            }

            @Override
            public void onError(String errorMsg) {
                Log.d("xxx", "getOssParams fail:" + errorMsg);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    //默认带加载弹框进度条
    public void startUpload(Activity activity) {
        this.startUploadWithProgress(activity, true);
    }

    class UploadTask implements Runnable {
        private OssUploader ossUploader;
        private int position;
        private FileInfo fileInfo;

        public UploadTask(OssUploader ossUploader, int position, FileInfo fileInfo) {
            this.ossUploader = ossUploader;
            this.position = position;
            this.fileInfo = fileInfo;
        }

        @Override
        public void run() {
            Log.d("xxx", "asyncUpload");
            ossUploader.uploadFile(position, fileInfo, new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    // incrementAndGet gives each success a distinct count, so with three files the
                    // successes see 1, 2 and 3 in some order, and only the one reaching 3 goes on
                    // to fetch results.
                    int size = successCount.incrementAndGet() + failCount.intValue();
                    if (size >= fileInfos.size()){
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("xxx", "asyncUpload success");
                                // Uses the stored ossParams, whose server file names identify the
                                // uploads that just finished.
                                OssApi.requestUploadResult(ossParams, new ResultCallback<List<OssUploadResult>>() {
                                    @Override
                                    public void onSuccess(List<OssUploadResult> result) {
                                        Log.d("xxx", "getOssUploadMessage success:" + result.size());
                                        ThreadUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (progressDialog != null) {
                                                    progressDialog.dismiss();
                                                }
                                                if (callback != null) {
                                                    callback.onSuccess(result);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(String errorMsg) {
                                        Log.d("xxx", "getOssUploadMessage ");
                                        ToastUitl.showLong(errorMsg);
                                        ThreadUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (progressDialog != null) {
                                                    progressDialog.dismiss();
                                                }
                                                if (callback != null) {
                                                    callback.onError(errorMsg);
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        });

                    }
                }

                @Override
                public void onError(String errorMsg) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (callback != null) {
                        callback.onError(errorMsg);
                    }
                    Log.d("xxx", "asyncUpload fail:" + errorMsg);
                }
            });
        }
    }
}
