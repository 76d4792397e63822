/*
 * Builds the guest-action request: the map is serialized to JSON with GsonUtils, getAE is applied
 * to that JSON, and the result goes to fetchGuestCaptchaCheck on an ApiService from
 * ApiClient.createService, with applySchedulers applied to the Observable it returns.
 */
package net.belnora.estate.ui.guest.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.ui.guest.contract.GuestActionContract;

import rx.Observable;

public class GuestCommonModel implements GuestActionContract.GuestActionModel {

    @Override
    public Observable<CommonResponse> requestGuestAction(HashMap map) {
        SSUtil ss = new SSUtil();
        String s = GsonUtils.getInstance().GsonFromHashMap(map);
        // createService receives the plain JSON, while the endpoint receives getAE's output; true
        // is passed as applySchedulers' second argument.
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class, s).fetchGuestCaptchaCheck(ss.getAE(s)), true);
    }

}
