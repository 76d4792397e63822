/*
 * Submits the QuerySubmitContract form. postForm converts the params map to a JSON string and
 * creates the service with it. It passes getAE of that string to ApiService.updateNoticeVoice and
 * returns the result of RxTransformers.transform(observable, true).
 */
package net.belnora.estate.ui.mymodule.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.ui.mymodule.contract.QuerySubmitContract;

import rx.Observable;

public class ListingCancelApiModel implements QuerySubmitContract.Model {
    @Override
    public Observable<CommonResponse> postForm(HashMap params) {
        // A fresh SSUtil is created on every call, so nothing carries over from one submission to
        // the next.
        SSUtil createService = new SSUtil();
        String jsonRegiste = GsonUtils.getInstance().GsonFromHashMap(params);
        Observable<CommonResponse> observable = ApiClient.createService(ApiService.class, jsonRegiste).updateNoticeVoice(createService.getAE(jsonRegiste));

        return RxTransformers.transform(observable, true);
    }

}
