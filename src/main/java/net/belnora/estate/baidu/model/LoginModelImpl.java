/*
 * Builds the network calls behind the login contract. For login, verify and bind, the parameter
 * map is serialized to JSON. That JSON is passed to ApiClient.createService, and SSUtil.getAE
 * applied to the same JSON becomes the request argument. Upload instead sends the files as one
 * multipart body and calls createService with an empty string and false. Each call is wrapped by
 * RxTransformers.applySchedulers before being returned.
 */
package net.belnora.estate.baidu.model;

import com.cwj.security.securitylib.SSUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.baidu.contract.LoginContract;
import net.belnora.estate.bean.BindCompanyBean;
import net.belnora.estate.bean.PasswordLoginBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.utils.MultipartUtils;

import okhttp3.MultipartBody;

import rx.Observable;

/**
 * model层（数据请求）
 */

public class LoginModelImpl implements LoginContract.LoginModel {

    @Override
    public Observable<PasswordLoginBean> loginWithPassword(HashMap params) {
        SSUtil ssUtil = new SSUtil();
        String jsonRegister = GsonUtils.getInstance().GsonFromHashMap(params);
        ApiService apiService = ApiClient.createService(ApiService.class, jsonRegister);

        return RxTransformers.applySchedulers(apiService.postFaceIdLogin(ssUtil.getAE(jsonRegister)));
    }


    @Override
    public Observable<CommonResponse> requestVerify(HashMap params) {
        SSUtil ssUtil = new SSUtil();
        String jsonRegister = GsonUtils.getInstance().GsonFromHashMap(params);
        ApiService apiService = ApiClient.createService(ApiService.class, jsonRegister);
        // Only this call passes true as a second argument to applySchedulers; the other three use
        // the one-argument form.
        return RxTransformers.applySchedulers(apiService.postFaceIdRegister(ssUtil.getAE(jsonRegister)), true);
    }

    @Override
    public Observable<UploadBean> uploadFiles(List<File> params) {
        // Converts the whole file list into a single multipart body, so all files travel in one
        // upload request.
        MultipartBody faceImageParts = MultipartUtils.toMultipartBody(params);
        ApiService apiService = ApiClient.createService(ApiService.class, "", false);

        return RxTransformers.applySchedulers(apiService.uploadFile(faceImageParts, "ZipoggcG2SxYrRXMC130CYlVwqwgwTBFUya0zJempMs="));
    }

    @Override
    public Observable<BindCompanyBean> bindCompany(HashMap params) {
        SSUtil ssUtil = new SSUtil();
        String jsonRegister = GsonUtils.getInstance().GsonFromHashMap(params);
        ApiService apiService = ApiClient.createService(ApiService.class, jsonRegister);

        return RxTransformers.applySchedulers(apiService.updateBindCompany(ssUtil.getAE(jsonRegister)));
    }
}
