package net.belnora.estate.ui.mymodule.model;

import java.io.File;

import net.belnora.baselibrary.basebean.BaseRespose;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.mymodule.contract.FileUploadContract;
import net.belnora.estate.utils.MultipartUtils;

import okhttp3.MultipartBody;

import rx.Observable;
import rx.functions.Func1;

/**
 * Unlike the form models, this one serializes no params and builds no SSUtil. The request body is
 * built from the file alone.
 */
public class FileUploadApiModel implements FileUploadContract.Model {

    @Override
    public Observable<CommonResponse> postFile(File file) {
        MultipartBody body = MultipartUtils.toMultipartBody(file);
        // The service gets "" in place of a JSON string plus a false flag, and uploadRecord takes
        // a fixed string beside the body.
        Observable<BaseRespose<UploadBean>> observable = ApiClient.createService(ApiService.class, "", false)
                .uploadRecord(body, "ZipoggcG2SxYrRXMC130CYlVwqwgwTBFUya0zJempMs=");


        // Uses the one-argument transform rather than the (observable, true) form used by every
        // other model.
        // transform passes on only the item of a code-200 answer, so the view's CommonResponse is
        // built here with that code.
        return RxTransformers.transform(observable).map(new Func1<UploadBean, CommonResponse>() {
            @Override
            public CommonResponse call(UploadBean uploadBean) {
                CommonResponse response = new CommonResponse();
                response.setCode(200);
                return response;
            }
        });
    }


}
