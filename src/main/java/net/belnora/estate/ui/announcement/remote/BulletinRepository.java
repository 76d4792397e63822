/*
 * Network model for publishing bulletins: it uploads attachment files and sends publish and
 * recommit requests. Each call returns an Observable unwrapped by RxTransformers.handleResult.
 * Publish and recommit follow one pattern: the params map is serialized to JSON, the service is
 * created with that JSON, and the endpoint receives the JSON after it passes through SSUtil.getAE.
 */
package net.belnora.estate.ui.announcement.remote;

import com.cwj.security.securitylib.SSUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.BulletinRecommitBean;
import net.belnora.estate.bean.PublishNoticeToastBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.announcement.notice.PublishNoticeContract;
import net.belnora.estate.utils.MultipartUtils;

import okhttp3.MultipartBody;

import rx.Observable;

public class BulletinRepository implements PublishNoticeContract.PublishNoticeModel {
    @Override
    public Observable<UploadBean> requestUpload(List<File> files) {

        // All files go into one multipart body and are sent in a single uploadFile request.
        MultipartBody multipartBody = MultipartUtils.toMultipartBody(files);


        // Unlike the other two calls, this service is built without request JSON and with false as
        // its third argument, because the upload has no params map to serialize.
        ApiService apiService = ApiClient.createService(ApiService.class, "", false);


        return RxTransformers.handleResult(apiService.uploadFile(multipartBody, "ZipoggcG2SxYrRXMC130CYlVwqwgwTBFUya0zJempMs="));

    }

    @Override
    public Observable<PublishNoticeToastBean> requestPublish(HashMap params) {

        SSUtil ss = new SSUtil();
        // The map is serialized once, so createService and getAE receive the same JSON string.
        String json = GsonUtils.getInstance().GsonFromHashMap(params);
        ApiService apiService = ApiClient.createService(ApiService.class, json);


        return RxTransformers.handleResult(apiService.postBulletin(ss.getAE(json)));
    }

    @Override
    public Observable<BulletinRecommitBean> requestRecommit(HashMap params) {
        // Same steps as requestPublish, but the encoded JSON goes to fetchBulletinRecommit and the
        // reply is read as a BulletinRecommitBean.
        SSUtil ss = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(params);
        ApiService apiService = ApiClient.createService(ApiService.class, json);


        return RxTransformers.handleResult(apiService.fetchBulletinRecommit(ss.getAE(json)));
    }
}
