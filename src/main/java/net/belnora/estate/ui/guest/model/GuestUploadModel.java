/*
 * Handles the two network steps of a guest pass upload: submitting the form map and uploading
 * image files. The form goes through the same JSON and getAE path as the other guest models before
 * reaching updateGuestPass. The images are packed into one multipart body and posted to uploadFile
 * without that path.
 */
package net.belnora.estate.ui.guest.model;

import com.cwj.security.securitylib.SSUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.guest.contract.GuestUploadContract;
import net.belnora.estate.utils.MultipartUtils;

import okhttp3.MultipartBody;

import rx.Observable;

public class GuestUploadModel implements GuestUploadContract.GuestUploadModel {
    @Override
    public Observable<CommonResponse> requestSubmitForm(HashMap map) {
        SSUtil ss = new SSUtil();
        String s = GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class, s).updateGuestPass(ss.getAE(s)),true);
    }

    @Override
    public Observable<UploadBean> requestImageUpload(List<File> files) {
        MultipartBody multipartBody = MultipartUtils.toMultipartBody(files);
        // The service is created with an empty string and false, and uploadFile takes a fixed
        // string as its second argument.
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class,"",false).uploadFile(multipartBody, "ZipoggcG2SxYrRXMC130CYlVwqwgwTBFUya0zJempMs="));
    }
}
