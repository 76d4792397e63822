/*
 * Supplies guest detail data for GuestDetailContract: the request map becomes JSON, getAE on a new
 * SSUtil transforms it, and fetchGuestDetail is called with that result on a service from
 * ApiClient.createService.
 */
package net.belnora.estate.ui.guest.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.GuestDetailBean;
import net.belnora.estate.ui.guest.contract.GuestDetailContract;

import rx.Observable;

public class GuestDetailModel implements GuestDetailContract.GuestDetailModel {
    @Override
    public Observable<GuestDetailBean> requestGuestDetail(HashMap map) {
        SSUtil ss = new SSUtil();
        String s = GsonUtils.getInstance().GsonFromHashMap(map);
        // Unlike the guest-action model, applySchedulers is called here with the Observable alone.
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class, s).fetchGuestDetail(ss.getAE(s)));
    }
}
