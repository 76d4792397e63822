package net.belnora.estate.upload;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.estate.bean.OSSParams;
import net.belnora.estate.bean.OssUploadResult;
import net.belnora.estate.ui.filemanager.bean.FileInfo;

public class OssApi {

    /**
     * Requests upload credentials and names for the given files.
     */
    public static void requestStsToken(List<FileInfo> fileInfos, ResultCallback<OSSParams> callback) {
        StringBuilder objName = new StringBuilder();
        for (FileInfo info : fileInfos) {
            // Names joined as name.suffix; in list order, e.g. a.jpg;b.png; for two files.
            objName.append(info.getFileName()).append(".").append(info.getSuffix()).append(";");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("objName", objName.toString());
        params.put("upload_device", "1");
        // Returned item is parsed as OSSParams, whose name arrays follow the order sent here.
        HttpClient.getInstance().get2("https://upload-server.example/api/getStsToken", params, OSSParams.class, new HttpClient.HttpCallback() {

            @Override
            public void onSuccess(String result) {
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
            public void onFailure2(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * Asks the server for the stored files after all uploads finish.
     */
    public static void requestUploadResult(OSSParams params, ResultCallback<List<OssUploadResult>> callback) {
        StringBuilder objName = new StringBuilder();
        String[] fileNames = params.getFileName();
        // File names from the token response, joined the same way, e.g. x;y; for two names.
        for (String n : fileNames) {
            objName.append(n).append(";");
        }
        HashMap<String, String> postData = new HashMap<>();
        postData.put("fileName", objName.toString());

        HttpClient.getInstance().post2("https://upload-server.example/api/getOssFile", postData, OssUploadResult.class, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    // Item is a JSON array, so a parameterized List type is needed for Gson to
                    // build OssUploadResult elements.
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
            public void onFailure2(String msg) {

            }
        });
    }
}
