/*
 * Requests the detail of a finish application. The post map becomes JSON, and that same string is
 * passed to ApiClient.createService and, after SSUtil.getAE, to fetchDispatchApplyDetail. The call
 * is then wrapped by RxTransformers.transform.
 */
package net.belnora.estate.ui.repair.repository;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.ApplyFinishDetailBean;
import net.belnora.estate.ui.repair.contract.ApplyFinishDetailContract;

import rx.Observable;

/**
 * <pre>
 *     @file       : ApplyFinishDetailRepository
 *     @describe   : 申请完工  详情
 * </pre>
 */

public class ApplyFinishDetailRepository implements ApplyFinishDetailContract.ApplyFinishDetailModel {

    @Override
    public Observable<ApplyFinishDetailBean> requestApplyFinishDetail(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        // Uses the two-argument createService form, unlike the many requests in this package that
        // add true.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json)
                .fetchDispatchApplyDetail(util.getAE(json)));
    }

}
