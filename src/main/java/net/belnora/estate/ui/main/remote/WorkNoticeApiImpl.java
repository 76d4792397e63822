/*
 * Implements WorkNoticeContract.WorkNoticeModel with four stateless requests: the notice list, the
 * notice index, company contacts and one notice action. Each serializes its map to JSON for
 * ApiClient.createService, sends ssUtil.getAE of that JSON to one ApiService endpoint, and returns
 * the Observable wrapped by RxTransformers.transform.
 */
package net.belnora.estate.ui.main.remote;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.CompanyContactBean;
import net.belnora.estate.bean.WorkNoticeBean;
import net.belnora.estate.bean.WorkNoticeIndexBean;
import net.belnora.estate.ui.main.contract.WorkNoticeContract;

import rx.Observable;

public class WorkNoticeApiImpl implements WorkNoticeContract.WorkNoticeModel {
    @Override
    public Observable<WorkNoticeBean> fetchNotices(HashMap filters) {
        SSUtil ssUtil = new SSUtil();
        String params = GsonUtils.getInstance().GsonFromHashMap(filters);
        // params is shared by createService and ssUtil.getAE so both see the same JSON.
        return RxTransformers.transform(ApiClient.createService(ApiService.class,params).fetchWorkNotice(ssUtil.getAE(params)));

    }

    @Override
    public Observable<WorkNoticeIndexBean> fetchNoticeIndex(HashMap filters) {
        SSUtil ssUtil = new SSUtil();
        String params = GsonUtils.getInstance().GsonFromHashMap(filters);
        // fetchNoticeIndex differs from fetchNotices only in its endpoint and result type.
        return RxTransformers.transform(ApiClient.createService(ApiService.class,params).fetchWorkNoticeIndex(ssUtil.getAE(params)));
    }

    @Override
    public Observable<CompanyContactBean> fetchContacts(HashMap filters) {
        SSUtil ssUtil = new SSUtil();
        // fetchContacts matches SessionApiImpl.fetchContacts call for call, including building the
        // JSON twice, so the map must not change between the two serializations.
        return RxTransformers.transform(ApiClient.createService(ApiService.class,
                GsonUtils.getInstance().GsonFromHashMap(filters)).fetchCompanyContacts(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(filters))));
    }

    @Override
    public Observable<CommonResponse> postNoticeAction(HashMap data) {
        SSUtil ssUtil = new SSUtil();
        String params = GsonUtils.getInstance().GsonFromHashMap(data);
        // postNoticeAction goes to deleteWorkNotice, and passes true to transform as every
        // CommonResponse call here does.
        return RxTransformers.transform(ApiClient.createService(ApiService.class,params).deleteWorkNotice(ssUtil.getAE(params)),true);
    }
}
