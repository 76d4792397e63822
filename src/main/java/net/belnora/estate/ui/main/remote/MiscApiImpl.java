/*
 * Implements AppInfoContract.AppInfoModel with one multipart upload of a file list and three JSON
 * requests, each returning an Observable wrapped by RxTransformers.transform. No fields are
 * shared, and each call builds its own SSUtil and service.
 */
package net.belnora.estate.ui.main.remote;

import com.cwj.security.securitylib.SSUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.APPInfoBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.main.contract.AppInfoContract;
import net.belnora.estate.utils.MultipartUtils;

import okhttp3.MultipartBody;

import rx.Observable;

/**
 * Every JSON request here turns the map into one string and hands it both to createService and,
 * through ssUtil.getAE, to the endpoint.
 */
public class MiscApiImpl implements AppInfoContract.AppInfoModel{
    @Override
    public Observable<UploadBean> uploadFiles(List<File> files) {
        MultipartBody body = MultipartUtils.toMultipartBody(files);
        String data = "";
        // The ChatApiImpl upload also passes 20000; createService here gets only the empty data
        // string and false. uploadFile gets the same fixed second argument.
        return RxTransformers.transform(ApiClient.createService(ApiService.class,data,false)
                .uploadFile(body,"ZipoggcG2SxYrRXMC130CYlVwqwgwTBFUya0zJempMs="));
    }

    @Override
    public Observable<CommonResponse> submitInfo(HashMap data) {
        SSUtil ssUtil = new SSUtil();
        // Serialize once so createService and ssUtil.getAE see identical text.
        String params = GsonUtils.getInstance().GsonFromHashMap(data);
        // submitInfo posts to the updateUserAvatar endpoint and, as a CommonResponse call, passes
        // true to transform.
        return RxTransformers.transform(ApiClient.createService(ApiService.class,params)
                .updateUserAvatar(ssUtil.getAE(params)),true);
    }

    @Override
    public Observable<APPInfoBean> queryAppInfo(HashMap data) {
        SSUtil ssUtil = new SSUtil();
        String params = GsonUtils.getInstance().GsonFromHashMap(data);
        // queryAppInfo reaches fetchAppVersion, the same endpoint RedPointApiImpl.fetchAppInfo
        // uses.
        return RxTransformers.transform(ApiClient.createService(ApiService.class,params)
                .fetchAppVersion(ssUtil.getAE(params)));
    }

    @Override
    public Observable<CommonResponse> queryStatus(HashMap data) {
        SSUtil ssUtil = new SSUtil();
        String params = GsonUtils.getInstance().GsonFromHashMap(data);
        // queryStatus goes to updateUserLogout, and passes true to transform as submitInfo does.
        return RxTransformers.transform(ApiClient.createService(ApiService.class,params)
                .updateUserLogout(ssUtil.getAE(params)),true);
    }
}
