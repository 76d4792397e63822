/*
 * Requests guest QR code data for GuestQrcodeContract by turning the map into JSON, applying getAE
 * to it, and calling fetchGuestQrcode on a service that ApiClient.createService builds from that
 * same JSON.
 */
package net.belnora.estate.ui.guest.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.GuestScanBean;
import net.belnora.estate.ui.guest.contract.GuestQrcodeContract;

import rx.Observable;

public class GuestScanModel implements GuestQrcodeContract.GuestQrcodeModel {
    @Override
    public Observable<GuestScanBean> requestQrcode(HashMap map) {
        SSUtil ss = new SSUtil();
        String s = GsonUtils.getInstance().GsonFromHashMap(map);
        // The result type is GuestScanBean, which GuestScanPresenter consumes.
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class,s).fetchGuestQrcode(ss.getAE(s)));
    }
}
