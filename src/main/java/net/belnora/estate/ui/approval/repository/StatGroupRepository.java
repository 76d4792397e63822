/*
 * Fetches grouped approval statistics as ApprovalListBean.StatGroupBean. The map is serialized to
 * JSON for ApiService, sent through SSUtil.getAE to fetchApprovalStatGroup, and the Observable is
 * wrapped by RxTransformers.transform.
 */
package net.belnora.estate.ui.approval.repository;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.ApprovalListBean;
import net.belnora.estate.ui.approval.contract.ApprovalStatContract;

import rx.Observable;

public class StatGroupRepository implements ApprovalStatContract.Model {

    @Override
    public Observable<ApprovalListBean.StatGroupBean> fetchStatGroup(HashMap param) {
        SSUtil sSutil = new SSUtil();

        // The request follows the same pattern as ApprovalListRepository, but the response type is
        // the nested StatGroupBean rather than a whole list bean.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(param)).fetchApprovalStatGroup(sSutil.getAE(GsonUtils.getInstance().GsonFromHashMap(param))));
    }
}
