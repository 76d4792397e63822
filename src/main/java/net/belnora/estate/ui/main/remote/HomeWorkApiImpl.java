/*
 * Implements HomeWorkContract.HomeWorkModel with one request: the filters map becomes JSON for
 * ApiClient.createService, ssUtil.getAE of that JSON goes to fetchWorkMenu, and
 * RxTransformers.transform wraps the reply.
 */
package net.belnora.estate.ui.main.remote;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.HomeWorkBean;
import net.belnora.estate.ui.main.contract.HomeWorkContract;

import rx.Observable;

public class HomeWorkApiImpl implements HomeWorkContract.HomeWorkModel {
    @Override
    public Observable<HomeWorkBean> fetchHomeWork(HashMap filters) {
        // A new SSUtil is made per call, so no state is shared between requests.
        SSUtil ssUtil = new SSUtil();
        String params = GsonUtils.getInstance().GsonFromHashMap(filters);
        // params feeds both createService and ssUtil.getAE. Building both from the one string keeps
        // them from ever differing.
        return RxTransformers.transform(ApiClient.createService(ApiService.class,params).fetchWorkMenu(ssUtil.getAE(params)));
    }
}
