/*
 * Supplies three requests: the bulletin list, the enterprise bulletin list and the housing popup.
 * Each one serializes its params map to JSON and creates the service with that JSON. It then sends
 * getAE of the JSON to its endpoint and unwraps the reply with RxTransformers.handleResult.
 */
package net.belnora.estate.ui.announcement.remote;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.NoticeBean;
import net.belnora.estate.ui.announcement.notice.NoticeActionContract;
import net.belnora.estate.view.spinner.PopupInfo;

import rx.Observable;

public class NoticeRepository implements NoticeActionContract.NoticeActionModel {
    @Override
    public Observable<NoticeBean> fetchNotice(HashMap params) {
        SSUtil ss = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(params);
        ApiService apiService = ApiClient.createService(ApiService.class, json);


        // fetchNotice and fetchNoticeSummary both yield a NoticeBean and differ only in endpoint:
        // fetchBulletinList here, fetchEnterpriseBulletinList below.
        return RxTransformers.handleResult(apiService.fetchBulletinList(ss.getAE(json)));
    }


    /**
     * 集团公告列表
     */
    @Override
    public Observable<NoticeBean> fetchNoticeSummary(HashMap params) {
        SSUtil ss = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(params);
        ApiService apiService = ApiClient.createService(ApiService.class, json);


        return RxTransformers.handleResult(apiService.fetchEnterpriseBulletinList(ss.getAE(json)));

    }

    @Override
    public Observable<PopupInfo> fetchPopup(HashMap params) {
        SSUtil ss = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(params);
        ApiService apiService = ApiClient.createService(ApiService.class, json);


        // Same steps again, but the reply is read as a PopupInfo from the spinner package.
        return RxTransformers.handleResult(apiService.fetchHousingPopup(ss.getAE(json)));

    }
}
