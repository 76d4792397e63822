/*
 * Sends the two SyncContract requests. Each method serializes params to JSON, builds the service
 * from it and passes getAE of that JSON to one ApiService method. postFirst calls
 * postMobileCaptcha and postSecond calls updateUserMobile, each wrapped by
 * RxTransformers.transform(observable, true). The methods share no state, so any order between
 * them is left to the caller.
 */
package net.belnora.estate.ui.mymodule.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.ui.mymodule.contract.SyncContract;

import rx.Observable;

public class ListingRecordApiModel implements SyncContract.Model {
    @Override
    public Observable<CommonResponse> postFirst(HashMap params) {
        SSUtil createService = new SSUtil();
        String jsonRegiste = GsonUtils.getInstance().GsonFromHashMap(params);
        Observable<CommonResponse> observable = ApiClient.createService(ApiService.class, jsonRegiste).postMobileCaptcha(createService.getAE(jsonRegiste));

        return RxTransformers.transform(observable, true);
    }

    @Override
    public Observable<CommonResponse> postSecond(HashMap params) {
        // A new SSUtil is built here as well; nothing from postFirst is reused.
        SSUtil createService = new SSUtil();
        String jsonRegiste = GsonUtils.getInstance().GsonFromHashMap(params);
        Observable<CommonResponse> observable = ApiClient.createService(ApiService.class, jsonRegiste).updateUserMobile(createService.getAE(jsonRegiste));

        return RxTransformers.transform(observable, true);
    }
}
