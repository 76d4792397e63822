/*
 * Fetches an access token and the new splash data as Rx observables. Both methods take the same
 * steps. The parameter map is turned into a JSON string with GsonUtils, and that string is given
 * to ApiClient.createService to build an ApiService. The string is also passed through a fresh
 * SSUtil's getAE, and the result goes to the service call. The call's observable is returned
 * wrapped by RxTransformers.transform.
 */
package net.belnora.estate.ui.splash.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.AccessTokenBean;
import net.belnora.estate.bean.SplashNewBean;
import net.belnora.estate.ui.splash.contract.SplashNewContract;

import rx.Observable;

public class SplashNewRemoteModel implements SplashNewContract.SplashNewModel {
    @Override
    public Observable<AccessTokenBean> requestAccessToken(HashMap param) {
        // The model holds no fields, so each request builds its own SSUtil and service and nothing
        // is shared between calls.
        SSUtil sSUtil = new SSUtil();
        ApiService service = ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(param));

        return RxTransformers.transform(service
                .fetchAccessToken(sSUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(param))));
    }

    @Override
    public Observable<SplashNewBean> requestSplashNew(HashMap param) {
        SSUtil sSUtil = new SSUtil();
        ApiService service = ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(param));

        return RxTransformers.transform(service
                .fetchSplashNew(sSUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(param))));
    }
}
