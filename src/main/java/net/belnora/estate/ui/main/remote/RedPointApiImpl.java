/*
 * Implements HomeRedPointContract.HomeRedPointModel with four independent JSON requests of one
 * shape: serialize the filters, build the service from that JSON, send ssUtil.getAE of it to the
 * endpoint, and wrap the call with RxTransformers.transform. Three methods return typed beans, and
 * postReadStatus returns CommonResponse.
 */
package net.belnora.estate.ui.main.remote;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.APPInfoBean;
import net.belnora.estate.bean.DoorKeysBean;
import net.belnora.estate.bean.RedPointBean;
import net.belnora.estate.ui.main.contract.HomeRedPointContract;

import rx.Observable;

/**
 * Each method serializes the filters once and passes that single string to both createService and
 * ssUtil.getAE.
 */
public class RedPointApiImpl implements HomeRedPointContract.HomeRedPointModel{
    @Override
    public Observable<RedPointBean> fetchRedPoints(HashMap filters) {
        // A fresh SSUtil is made per call, and nothing is cached on the instance.
        SSUtil ssUtil = new SSUtil();
        String params = GsonUtils.getInstance().GsonFromHashMap(filters);
        // fetchRedPoints reads from the fetchNewContentStat endpoint.
        return RxTransformers.transform(ApiClient.createService(ApiService.class,params).fetchNewContentStat(ssUtil.getAE(params)));
    }

    @Override
    public Observable<DoorKeysBean> fetchDoorKeys(HashMap filters) {
        SSUtil ssUtil = new SSUtil();
        String params = GsonUtils.getInstance().GsonFromHashMap(filters);
        return RxTransformers.transform(ApiClient.createService(ApiService.class,params).fetchDoorKeys(ssUtil.getAE(params)));
    }

    @Override
    public Observable<APPInfoBean> fetchAppInfo(HashMap filters) {
        SSUtil ssUtil = new SSUtil();
        String params = GsonUtils.getInstance().GsonFromHashMap(filters);
        return RxTransformers.transform(ApiClient.createService(ApiService.class,params).fetchAppVersion(ssUtil.getAE(params)));
    }

    @Override
    public Observable<CommonResponse> postReadStatus(HashMap filters) {
        SSUtil ssUtil = new SSUtil();
        String params = GsonUtils.getInstance().GsonFromHashMap(filters);
        // postReadStatus posts to postDoorRecord. It is the only method here returning
        // CommonResponse, and the only one passing true to transform.
        return RxTransformers.transform(ApiClient.createService(ApiService.class,params).postDoorRecord(ssUtil.getAE(params)),true);
    }

}
