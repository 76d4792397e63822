/*
 * Fetches prioritize-show data for PrioritizeShowContract: the map is serialized with GsonUtils,
 * the JSON passes through getAE on a new SSUtil, and fetchGuestPrioritizeShow receives the result,
 * with applySchedulers applied to the Observable it returns.
 */
package net.belnora.estate.ui.guest.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.GuestManagerPrioritizeShowBean;
import net.belnora.estate.ui.guest.contract.PrioritizeShowContract;

import rx.Observable;

public class GuestPrioritizeShowModel implements PrioritizeShowContract.PrioritizeShowModel {
    @Override
    public Observable<GuestManagerPrioritizeShowBean> requestPrioritizeShow(HashMap map) {
        SSUtil ss = new SSUtil();
        String s = GsonUtils.getInstance().GsonFromHashMap(map);
        // Each call creates its own SSUtil, so nothing is shared between requests.
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class,s).fetchGuestPrioritizeShow(ss.getAE(s)));
    }
}
