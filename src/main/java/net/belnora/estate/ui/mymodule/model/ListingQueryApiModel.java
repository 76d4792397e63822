/*
 * Submits the ProfileUploadContract form. postForm turns the params map into JSON, builds the
 * service with it and calls ApiService.updateUserFontSize with getAE of that JSON. It then returns
 * the call after RxTransformers.transform(observable, true).
 */
package net.belnora.estate.ui.mymodule.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.ui.mymodule.contract.ProfileUploadContract;

import rx.Observable;

public class ListingQueryApiModel implements ProfileUploadContract.Model {
    @Override
    public Observable<CommonResponse> postForm(HashMap params) {
        SSUtil createService = new SSUtil();
        String jsonRegiste = GsonUtils.getInstance().GsonFromHashMap(params);
        Observable<CommonResponse> observable = ApiClient.createService(ApiService.class, jsonRegiste).updateUserFontSize(createService.getAE(jsonRegiste));

        // This uses the two-argument transform, matching the other form models and not the
        // one-argument call in FileUploadApiModel.
        return RxTransformers.transform(observable, true);
    }

}
