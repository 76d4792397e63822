/*
 * Loads approval lists and the selection options used to filter them. Both methods accept any Map
 * and follow the same path: convert it to JSON with GsonUtils, build ApiService with that JSON,
 * pass the getAE output of the same JSON to the endpoint, and apply RxTransformers.transform.
 */
package net.belnora.estate.ui.approval.repository;

import com.cwj.security.securitylib.SSUtil;

import java.util.Map;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.ApprovalListBean;
import net.belnora.estate.bean.ApprovalSelectBean;
import net.belnora.estate.ui.approval.contract.ApprovalListContract;

import rx.Observable;

public class ApprovalListRepository implements ApprovalListContract.Model {


    @Override
    public Observable<ApprovalListBean> fetchApprovalList(Map param) {
        SSUtil sSutil = new SSUtil();

        // The Map is handed to GsonFromHashMap even when its declared type is broader than
        // HashMap.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(param)).fetchApprovalList(sSutil.getAE(GsonUtils.getInstance().GsonFromHashMap(param))));
    }

    @Override
    public Observable<ApprovalSelectBean> fetchApprovalSelect(Map param) {
        SSUtil sSutil = new SSUtil();

        // Same request shape as fetchApprovalList, but it calls fetchApprovalSelect and returns
        // ApprovalSelectBean.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(param)).fetchApprovalSelect(sSutil.getAE(GsonUtils.getInstance().GsonFromHashMap(param))));
    }
}
