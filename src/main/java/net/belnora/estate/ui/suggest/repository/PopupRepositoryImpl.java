/*
 * Loads popup information and the complaint list as RxJava observables. Both methods serialize the
 * parameter map to JSON, build the service from that JSON with the two-argument createService,
 * pass the string SSUtil.getAE returns for the same JSON as the call argument, and unwrap the
 * BaseRespose envelope with RxHelper.wrap. Unlike the customer repository, neither call passes the
 * true flag to createService, and no state is kept between calls.
 */
package net.belnora.estate.ui.suggest.repository;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.BaseRespose;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxHelper;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.SuggestListBean;
import net.belnora.estate.ui.suggest.contract.SuggestListContract;
import net.belnora.estate.view.spinner.PopupInfo;

import rx.Observable;

public class PopupRepositoryImpl implements SuggestListContract.SuggestListModel {


    @Override
    public Observable<PopupInfo> fetchPopupInfo(HashMap params) {

        SSUtil ssUtil = new SSUtil();

        ApiService apiService = ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(params));
        Observable<BaseRespose<PopupInfo>> observable = apiService.fetchComplaintCommunityPopup(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(params)));
        return RxHelper.wrap(observable);
    }

    @Override
    public Observable<SuggestListBean> fetchSuggestList(HashMap params) {

        SSUtil ssUtil = new SSUtil();

        ApiService apiService = ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(params));
        Observable<BaseRespose<SuggestListBean>> observable = apiService.fetchComplaintList(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(params)));
        return RxHelper.wrap(observable);
    }
}
