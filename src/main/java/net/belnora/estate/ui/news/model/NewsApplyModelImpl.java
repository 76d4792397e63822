/*
 * Builds the news approval request in the same way as the community news detail model, except that
 * the map is serialized twice. One JSON string goes to ApiClient.createService and the other to
 * util.getAE, whose result is the argument of fetchNewApprovalDetail.
 */
package net.belnora.estate.ui.news.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.NewsApplyBean;
import net.belnora.estate.ui.news.contract.NewsApplyContract;

import rx.Observable;

public class NewsApplyModelImpl implements NewsApplyContract.NewsApplyModel {

    @Override
    public Observable<NewsApplyBean> requestApply(HashMap parmas) {
        // A fresh SSUtil is created on every call, and the class keeps no state between requests.
        SSUtil util = new SSUtil();
        return RxTransformers.applySchedulers(ApiClient
                .createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(parmas))
                .fetchNewApprovalDetail(util.getAE(GsonUtils.getInstance().GsonFromHashMap(parmas))));
    }
}
