/*
 * Serves the three TripleSubmitContract requests. Each method turns its params map into one JSON
 * string with GsonUtils and passes that string to ApiClient.createService. It also passes the
 * string, run through getAE on a new SSUtil, as the only argument of one ApiService call, then
 * returns that call wrapped by RxTransformers.transform(observable, true). No state is kept
 * between calls.
 */
package net.belnora.estate.ui.mymodule.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.ui.mymodule.contract.TripleSubmitContract;

import rx.Observable;

public class ListingApiModel implements TripleSubmitContract.Model {
    @Override
    public Observable<CommonResponse> postFirst(HashMap params) {
        SSUtil createService = new SSUtil();
        // The map is serialized once, so createService and getAE always see the identical string.
        String jsonRegiste = GsonUtils.getInstance().GsonFromHashMap(params);
        Observable<CommonResponse> observable = ApiClient.createService(ApiService.class, jsonRegiste).updateUserPassword(createService.getAE(jsonRegiste));

        return RxTransformers.transform(observable, true);
    }

    @Override
    public Observable<CommonResponse> postSecond(HashMap params) {
        // The three methods differ only in the endpoint. postFirst calls updateUserPassword,
        // postSecond calls postCaptcha and postThird calls updateUserPwd.
        SSUtil createService = new SSUtil();
        String jsonRegiste = GsonUtils.getInstance().GsonFromHashMap(params);
        Observable<CommonResponse> observable = ApiClient.createService(ApiService.class, jsonRegiste).postCaptcha(createService.getAE(jsonRegiste));

        return RxTransformers.transform(observable, true);
    }


    @Override
    public Observable<CommonResponse> postThird(HashMap params) {
        SSUtil createService = new SSUtil();
        String jsonRegiste = GsonUtils.getInstance().GsonFromHashMap(params);
        Observable<CommonResponse> observable = ApiClient.createService(ApiService.class, jsonRegiste).updateUserPwd(createService.getAE(jsonRegiste));

        return RxTransformers.transform(observable, true);
    }
}
