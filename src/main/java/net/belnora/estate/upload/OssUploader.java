/*
 * Puts local files into an OSS bucket using temporary STS credentials and asks OSS to call the
 * server back after each upload. initClient must run before uploadFile, since it builds the client
 * from the credentials in OSSParams. Each upload looks up its object key and server file name by
 * position in the OSSParams arrays. It reports through a ResultCallback posted via
 * ThreadUtils.runOnUiThread.
 */
package net.belnora.estate.upload;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.ServiceException;

import java.util.HashMap;
import java.util.Map;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.bean.OSSParams;
import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.utils.ThreadUtils;

public class OssUploader {
    private Context context;
    private OSSParams params;
    private OSS ossClient;

    public OssUploader(Context context, OSSParams params) {
        this.context = context;
        this.params = params;
    }

    public void initClient() {
        // The access key, secret and security token all come from the token response, and the SDK
        // signs each request with them.
        OSSStsTokenCredentialProvider stsTokenCredential = new OSSStsTokenCredentialProvider(params.getAccessKeyId(), params.getAccessKeySecret(), params.getSecurityToken());
        ossClient = new OSSClient(context, params.getEndpoint(), stsTokenCredential);
    }

    public void uploadFile(int position, FileInfo fileInfo, ResultCallback callback) {
        // position must be a valid index into both arrays, which must follow the order in which
        // the files were listed.
        String objName = params.getObjName()[position];
        String fileName = params.getFileName()[position];
        PutObjectRequest put = new PutObjectRequest(params.getBucketName(), objName, fileInfo.getFilePath());
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("callbackUrl", params.getCallback().getCallbackUrl());
        // The comparison is exact and case-sensitive, so only a lowercase aac suffix adds
        // voice_length. The body template and the variables below must name the same x: variables
        // for OSS to substitute them.
        if (fileInfo.getSuffix().equals("aac")) {
            jsonMap.put("callbackBody", "bucket=${bucket}&object=${object}&etag=${etag}&size=${size}&mimeType=${mimeType}&imageInfo.height=${imageInfo.height}&imageInfo.width=${imageInfo.width}&imageInfo.format=${imageInfo.format}&verifyOss=${x:verifyOss}&oldName=${x:oldName}&fileName=${x:fileName}&voice_length=${x:voice_length}");
        } else {
            jsonMap.put("callbackBody", "bucket=${bucket}&object=${object}&etag=${etag}&size=${size}&mimeType=${mimeType}&imageInfo.height=${imageInfo.height}&imageInfo.width=${imageInfo.width}&imageInfo.format=${imageInfo.format}&verifyOss=${x:verifyOss}&oldName=${x:oldName}&fileName=${x:fileName}");
        }
        put.setCallbackParam(jsonMap);
        HashMap<String, String> map = new HashMap<>();
        String securityToken = params.getSecurityToken();
        // The last six characters of the security token followed by the server file name: a token
        // ending in 9fK2xQ and name f1.jpg give 9fK2xQf1.jpg. The token must have at least six
        // characters, or substring throws.
        map.put("x:verifyOss", securityToken.substring(securityToken.length() - 6, securityToken.length()) + fileName);
        map.put("x:oldName", fileInfo.getFileName() + "." + fileInfo.getSuffix());
        map.put("x:fileName", fileName);
        if (fileInfo.getSuffix().equals("aac")) {
            // Sends the size FileInfo reports as voice_length.
            map.put("x:voice_length", String.valueOf(fileInfo.getFileSize()));
        }
        put.setCallbackVars(map);
        // Returns at once; OSS completes on its own thread, so both outcomes are reposted.
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest bsVar, PutObjectResult btVar) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // Success carries no data; the caller only counts it.
                            callback.onSuccess(null);
                        }
                    }
                });

            }

            @Override
            public void onFailure(PutObjectRequest bsVar, ClientException clientExcepion, ServiceException serviceException) {
                // Only service errors print a stack trace; a client error reaches the caller just
                // as the fixed failure message.
                if (serviceException != null) {
                    serviceException.printStackTrace();
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError("上传失败");
                        }
                        ToastUitl.showShort("上传失败");

                    }
                });

            }
        });
    }

}
