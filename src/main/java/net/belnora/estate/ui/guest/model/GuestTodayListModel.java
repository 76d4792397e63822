/*
 * Loads today's guest list for TodayGuestContract: GsonUtils turns the map into JSON, getAE on a
 * fresh SSUtil transforms it, and fetchGuestTodayList is called with the result; the Observable is
 * returned after applySchedulers.
 */
package net.belnora.estate.ui.guest.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.GuestManagerToDayListBean;
import net.belnora.estate.ui.guest.contract.TodayGuestContract;

import rx.Observable;

public class GuestTodayListModel implements TodayGuestContract.TodayGuestModel {
    @Override
    public Observable<GuestManagerToDayListBean> requestTodayGuests(HashMap map) {
        SSUtil ss = new SSUtil();
        String s = GsonUtils.getInstance().GsonFromHashMap(map);
        // As in the list models, applySchedulers gets no second argument here.
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class, s).fetchGuestTodayList(ss.getAE(s)));
    }
}
