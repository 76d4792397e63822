/*
 * Builds the community news detail request. The parameter map is serialized to JSON once, and that
 * string goes to ApiClient.createService together with the ApiService interface. util.getAE(json)
 * becomes the argument of fetchCommunityNewsDetail, and the resulting Observable is wrapped by
 * RxTransformers.applySchedulers.
 */
package net.belnora.estate.ui.news.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.CommunityNewsDetailBean;
import net.belnora.estate.ui.news.contract.NewsDetailContract;

import rx.Observable;

public class CommunityNewsDetailModelImpl implements NewsDetailContract.NewsDetailModel {

    @Override
    public Observable<CommunityNewsDetailBean> requestDetail(HashMap parmas) {
        SSUtil util = new SSUtil();
        // One serialization feeds both createService and getAE, so both receive the same text.
        String json = GsonUtils.getInstance().GsonFromHashMap(parmas);
        return RxTransformers.applySchedulers(ApiClient
                .createService(ApiService.class, json)
                .fetchCommunityNewsDetail(util.getAE(json)));
    }
}
