/*
 * Sends the two TwoStepContract requests by the same pattern: serialize params to JSON, build the
 * service from it, send getAE of the JSON, then apply RxTransformers.transform(observable, true).
 * Neither method depends on the other having run.
 */
package net.belnora.estate.ui.mymodule.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.ui.mymodule.contract.TwoStepContract;

import rx.Observable;

public class ListingStatusApiModel implements TwoStepContract.Model {
    @Override
    public Observable<CommonResponse> postFirst(HashMap params) {
        SSUtil createService = new SSUtil();
        String jsonRegiste = GsonUtils.getInstance().GsonFromHashMap(params);
        // This is the same postMobileCaptcha call that ListingRecordApiModel.postFirst makes.
        Observable<CommonResponse> observable = ApiClient.createService(ApiService.class, jsonRegiste).postMobileCaptcha(createService.getAE(jsonRegiste));

        return RxTransformers.transform(observable, true);
    }

    @Override
    public Observable<CommonResponse> postSecond(HashMap params) {
        SSUtil createService = new SSUtil();
        String jsonRegiste = GsonUtils.getInstance().GsonFromHashMap(params);
        // Only this step differs from ListingRecordApiModel, calling fetchMobileCaptchaCheck
        // instead of updateUserMobile.
        Observable<CommonResponse> observable = ApiClient.createService(ApiService.class, jsonRegiste).fetchMobileCaptchaCheck(createService.getAE(jsonRegiste));

        return RxTransformers.transform(observable, true);
    }
}
