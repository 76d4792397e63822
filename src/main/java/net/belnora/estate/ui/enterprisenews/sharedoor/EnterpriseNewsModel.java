/*
 * Turns a parameter map into the Observable for the enterprise news list. The map is serialized to
 * one JSON string, which is passed as is to ApiClient.createService and, after SSUtil.getAE, to
 * fetchEnterpriseNewsList. RxTransformers.handleResult wraps the call before it is returned.
 */
package net.belnora.estate.ui.enterprisenews.sharedoor;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.EnterpriseNewListBean;
import net.belnora.estate.ui.enterprisenews.contract.EnterpriseNewsContract;

import rx.Observable;

public class EnterpriseNewsModel implements EnterpriseNewsContract.EnterpriseNewsModel {
    @Override
    public Observable<EnterpriseNewListBean> getEnterpriseNews(HashMap map) {
        SSUtil ssUtil = new SSUtil();
        String gsonString = GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.handleResult(ApiClient.createService(ApiService.class, gsonString).fetchEnterpriseNewsList(ssUtil.getAE(gsonString)));
    }
}
