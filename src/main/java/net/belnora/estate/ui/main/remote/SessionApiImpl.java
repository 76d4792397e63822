/*
 * Implements SessionListContract.SessionListModel with two reads, the session list and company
 * contacts, and two CommonResponse writes. Each method serializes its filters, gives the JSON to
 * ApiClient.createService, sends ssUtil.getAE of it to one ApiService endpoint, and wraps the call
 * with RxTransformers.transform.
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
import net.belnora.estate.bean.SessionListHomeBean;
import net.belnora.estate.ui.main.contract.SessionListContract;

import rx.Observable;

public class SessionApiImpl implements SessionListContract.SessionListModel{

    @Override
    public Observable<SessionListHomeBean> fetchSessions(HashMap filters) {
        SSUtil ssUtil = new SSUtil();
        String params = GsonUtils.getInstance().GsonFromHashMap(filters);
        return RxTransformers.transform(ApiClient.createService(ApiService.class,params).fetchSessionList(ssUtil.getAE(params)));
    }

    @Override
    public Observable<CommonResponse> postMarkRead(HashMap filters) {
        SSUtil ssUtil = new SSUtil();
        String params = GsonUtils.getInstance().GsonFromHashMap(filters);
        // postMarkRead uses the deleteWorkNotice endpoint, the same one that
        // WorkNoticeApiImpl.postNoticeAction calls.
        return RxTransformers.transform(ApiClient.createService(ApiService.class,params).deleteWorkNotice(ssUtil.getAE(params)),true);
    }

    @Override
    public Observable<CommonResponse> postDelete(HashMap filters) {
        SSUtil ssUtil = new SSUtil();
        String params = GsonUtils.getInstance().GsonFromHashMap(filters);
        // postDelete goes to deleteChatSession, and both writes pass true to transform.
        return RxTransformers.transform(ApiClient.createService(ApiService.class,params).deleteChatSession(ssUtil.getAE(params)),true);
    }

    @Override
    public Observable<CompanyContactBean> fetchContacts(HashMap filters) {
        SSUtil ssUtil = new SSUtil();
        // The map is serialized twice here, once per argument. If other code changes filters
        // during the call, the two strings can differ.
        return RxTransformers.transform(ApiClient.createService(ApiService.class,
                GsonUtils.getInstance().GsonFromHashMap(filters)).fetchCompanyContacts(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(filters))));
    }
}
