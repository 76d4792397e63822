/*
 * Two calls to the upload server built on HttpClient: one fetches STS credentials and per-file
 * names before an upload, the other fetches the stored file records after it. Both resolve the
 * server base through uploadUrl. They turn every HttpClient outcome into the simpler
 * ResultCallback, folding onError and onFailure into one error message.
 */
package net.belnora.estate.upload;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.estate.bean.OSSParams;
import net.belnora.estate.bean.OssUploadResult;
import net.belnora.estate.ui.filemanager.bean.FileInfo;

public class OssApi {

    /**
     * System property that points the uploads at another upload server, e.g.
     * "http://127.0.0.1:8080/oss-api/"; the preference upload_url (SPUtils) means the same, the
     * property wins.
     */
    public static final String UPLOAD_URL_PROPERTY = "estate.uploadUrl";
    public static final String UPLOAD_URL_PREF = "upload_url";

    /**
     * The system property is checked first; if it is empty or missing, the preference is used,
     * then a built-in default. Endpoint names are appended directly, so the base must end with a
     * slash.
     */
    private static String uploadUrl() {
        String url = System.getProperty(UPLOAD_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            url = String.valueOf(SPUtils.get(BaseApplication.getAppContext(), UPLOAD_URL_PREF, "https://upload-server.example/api/"));
        }
        return url;
    }

    public static void requestStsToken(List<FileInfo> fileInfos, ResultCallback<OSSParams> callback) {
        // Each file is joined as name.suffix plus a trailing semicolon; for example, photo/jpg and
        // memo/aac give photo.jpg;memo.aac;.
        StringBuilder objName = new StringBuilder();
        for (FileInfo info : fileInfos) {
            objName.append(info.getFileName()).append(".").append(info.getSuffix()).append(";");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("objName", objName.toString());
        params.put("upload_device", "1");
        HttpClient.getInstance().get(uploadUrl() + "getStsToken", params, OSSParams.class, new HttpClient.HttpCallback() {

            @Override
            public void onSuccess(String result) {
                // The item text is mapped straight onto OSSParams.
                OSSParams entity = GsonUtils.getInstance().fromJson(result, OSSParams.class);
                callback.onSuccess(entity);
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    public static void requestUploadResult(OSSParams params, ResultCallback<List<OssUploadResult>> callback) {
        StringBuilder objName = new StringBuilder();
        // Uses the server-assigned file names from the token response, not the local names, joined
        // the same way with trailing semicolons.
        String[] fileNames = params.getFileName();
        for (String n : fileNames) {
            objName.append(n).append(";");
        }
        HashMap<String, String> postData = new HashMap<>();
        postData.put("fileName", objName.toString());

        HttpClient.getInstance().post(uploadUrl() + "getOssFile", postData, OssUploadResult.class, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    // A parameterized List type is needed because Gson cannot recover the element
                    // type from List.class alone.
                    Type type = TypeToken.getParameterized(List.class, OssUploadResult.class).getType();
                    Gson gson = new Gson();
                    List<OssUploadResult> resultObjects = gson.fromJson(result, type);
                    callback.onSuccess(resultObjects);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }
}
