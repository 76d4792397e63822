/*
 * Submits the SimpleSubmitContract form. postForm serializes params with GsonUtils and hands the
 * JSON to ApiClient.createService. It sends the getAE form of that JSON to
 * ApiService.updateUserNickName and returns the observable after
 * RxTransformers.transform(observable, true).
 */
package net.belnora.estate.ui.mymodule.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.ui.mymodule.contract.SimpleSubmitContract;

import rx.Observable;

public class ListingDetailApiModel implements SimpleSubmitContract.Model {
    @Override
    public Observable<CommonResponse> postForm(HashMap params) {
        SSUtil createService = new SSUtil();
        // The JSON is computed once and used twice, for the service and for the request argument,
        // so both describe the same params.
        String jsonRegiste = GsonUtils.getInstance().GsonFromHashMap(params);
        Observable<CommonResponse> observable = ApiClient.createService(ApiService.class, jsonRegiste).updateUserNickName(createService.getAE(jsonRegiste));

        return RxTransformers.transform(observable, true);
    }

}
