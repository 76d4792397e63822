/*
 * Fetches the approval home data. The parameter map is turned into JSON, which both configures
 * ApiService.createService and goes through SSUtil.getAE to become the fetchApproval argument, and
 * the result is wrapped by RxTransformers.transform.
 */
package net.belnora.estate.ui.approval.repository;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.ApprovalHomeBean;
import net.belnora.estate.ui.approval.contract.ApprovalHomeContract;

import rx.Observable;

public class ApprovalHomeRepository implements ApprovalHomeContract.Model {

    @Override
    public Observable<ApprovalHomeBean> fetchApprovalHome(HashMap param) {
        SSUtil sSutil = new SSUtil();

        // The map is serialized twice, once for the service and once for getAE. Both strings come
        // from the same map, so they should match.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(param)).fetchApproval(sSutil.getAE(GsonUtils.getInstance().GsonFromHashMap(param))));
    }


}
