/*
 * Submits an agree or refuse decision. The map is serialised to JSON and passed both to the
 * service factory and, after SSUtil.getAE, as the argument of updateJoinCommunity. The call is
 * wrapped by RxTransformers.transform with the extra flag true.
 */
package net.belnora.estate.ui.JoinCommunity.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.ui.JoinCommunity.contract.JoinApplyContract;

import rx.Observable;

/**
 * 同意 拒绝 申请Model
 */

public class AgreeRefuseModel implements JoinApplyContract.JoinApplyModel {
    @Override
    public Observable<CommonResponse> requestApply(HashMap map) {
        SSUtil ss = new SSUtil();
        // GsonFromHashMap runs twice on the same map, so the factory argument and the getAE input
        // come from identical JSON.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(map)).updateJoinCommunity(ss.getAE(GsonUtils.getInstance().GsonFromHashMap(map))),true);
    }
}
