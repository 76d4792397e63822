/*
 * Requests approval details and submits approval operations. Both calls serialize the parameter
 * map to JSON with GsonUtils, create the ApiService with that JSON, pass the JSON through
 * SSUtil.getAE as the request argument, and wrap the resulting Observable with
 * RxTransformers.transform.
 */
package net.belnora.estate.ui.approval.repository;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.ApprovalDetailBean;
import net.belnora.estate.ui.approval.contract.ApprovalDetailContract;

import rx.Observable;

public class ApprovalDetailRepository implements ApprovalDetailContract.Model {

    @Override
    public Observable<ApprovalDetailBean> fetchApprovalDetail(HashMap param) {
        // A new SSUtil is created for every call. No instance is shared between requests.
        SSUtil sSutil = new SSUtil();
        return RxTransformers.transform(ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(param)).fetchApprovalDetail(sSutil.getAE(GsonUtils.getInstance().GsonFromHashMap(param))));
    }

    @Override
    public Observable<CommonResponse> submitApproval(HashMap param) {
        SSUtil sSutil = new SSUtil();

        // Unlike fetchApprovalDetail, this call passes true as the extra argument to
        // RxTransformers.transform, and the response is a plain CommonResponse.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(param)).postApprovalOperation(sSutil.getAE(GsonUtils.getInstance().GsonFromHashMap(param))),true);
    }
}
