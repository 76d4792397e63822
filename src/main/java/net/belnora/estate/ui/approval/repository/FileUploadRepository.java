/*
 * Uploads files and handles object-storage exchanges. uploadFiles sends the files as one multipart
 * body. fetchOssParams and fetchUploadResults send the parameter map directly, without getAE. All
 * three create the service with false as the third argument and wrap the result with
 * RxTransformers.transform.
 */
package net.belnora.estate.ui.approval.repository;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.OSSParams;
import net.belnora.estate.bean.OssUploadResult;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.approval.contract.UploadContract;
import net.belnora.estate.utils.MultipartUtils;

import okhttp3.MultipartBody;

import rx.Observable;

public class FileUploadRepository implements UploadContract.Model {
    @Override
    public Observable<UploadBean> uploadFiles(List<File> files) {
        // All the files go into a single MultipartBody built by MultipartUtils, so one request
        // carries the whole list.
        MultipartBody builder = MultipartUtils.toMultipartBody(files);
        // The service is created with an empty string in place of parameter JSON, and a fixed
        // string is passed as the second argument to uploadFile.
        return RxTransformers.transform(ApiClient.createService(ApiService.class,"",false).uploadFile(builder, "ZipoggcG2SxYrRXMC130CYlVwqwgwTBFUya0zJempMs="));

    }

    @Override
    public Observable<OSSParams> fetchOssParams(HashMap params) {
        // The raw map goes to fetchStsToken. Its JSON form is used only when creating the service.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(params),false).fetchStsToken(params));
    }

    @Override
    public Observable<List<OssUploadResult>> fetchUploadResults(HashMap params) {
        // Returns a list with one OssUploadResult element per returned item, after posting the
        // same raw map.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(params),false).postOssFile(params));
    }

}
