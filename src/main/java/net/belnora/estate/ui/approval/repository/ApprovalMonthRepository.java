/*
 * Fetches the month-grouped approval list. The parameters become JSON, the JSON configures
 * ApiService, its getAE output is sent to fetchApprovalMonthList, and the Observable is wrapped by
 * RxTransformers.transform.
 */
package net.belnora.estate.ui.approval.repository;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.ApprovalMonthListBean;
import net.belnora.estate.ui.approval.contract.ApprovalMonthListContract;

import rx.Observable;

public class ApprovalMonthRepository implements ApprovalMonthListContract.Model {

    @Override
    public Observable<ApprovalMonthListBean> fetchMonthList(HashMap param) {
        SSUtil sSutil = new SSUtil();

        // Calling this twice with equal maps sends equal requests, since no state is kept between
        // calls.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(param)).fetchApprovalMonthList(sSutil.getAE(GsonUtils.getInstance().GsonFromHashMap(param))));
    }
}
