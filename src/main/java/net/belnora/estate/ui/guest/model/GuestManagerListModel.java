/*
 * Loads the guest manager list for GuestInfoContract by serializing the request map to JSON,
 * passing it through getAE, and calling fetchGuestManagerList; the same JSON is also handed to
 * ApiClient.createService.
 */
package net.belnora.estate.ui.guest.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.GuestManagerBean;
import net.belnora.estate.ui.guest.contract.GuestInfoContract;

import rx.Observable;

public class GuestManagerListModel implements GuestInfoContract.GuestInfoModel {

    @Override
    public Observable<GuestManagerBean> requestGuestInfo(HashMap map) {
        SSUtil ss = new SSUtil();
        String s = GsonUtils.getInstance().GsonFromHashMap(map);
        // This is the same endpoint that GuestManagerModel.requestGuestList calls, so both return
        // a GuestManagerBean.
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class,s).fetchGuestManagerList(ss.getAE(s)));
    }
}
