/*
 * Backs GuestManagerContract with two requests that follow one pattern: each serializes its map to
 * JSON with GsonUtils, applies getAE from a new SSUtil, and calls an ApiService endpoint created
 * with that JSON, wrapping the result with applySchedulers. The two calls are independent and keep
 * no state between them.
 */
package net.belnora.estate.ui.guest.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.GuestManagerBean;
import net.belnora.estate.bean.GuestManagerCommunityBean;
import net.belnora.estate.ui.guest.contract.GuestManagerContract;

import rx.Observable;

public class GuestManagerModel implements GuestManagerContract.GuestManagerModel {
    @Override
    public Observable<GuestManagerBean> requestGuestList(HashMap map) {
        SSUtil ss = new SSUtil();
        String s = GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class, s).fetchGuestManagerList(ss.getAE(s)));
    }

    /**
     * Calls fetchGuestCommunity and returns a GuestManagerCommunityBean rather than the manager
     * list.
     */
    @Override
    public Observable<GuestManagerCommunityBean> requestCommunityGuestList(HashMap map) {
        SSUtil ss = new SSUtil();
        String s = GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class, s).fetchGuestCommunity(ss.getAE(s)));
    }
}
