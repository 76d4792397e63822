/*
 * Fetches the owner's linked communities and the member list from the server, and both requests
 * run the same steps. First the parameter map is serialised to JSON, then SSUtil.getAE is applied
 * to that JSON. Next the ApiService is created with the JSON, and the getAE result is passed to
 * the endpoint. Finally the Observable is wrapped by RxTransformers.transform and handed back for
 * the presenter to subscribe.
 */
package net.belnora.estate.ui.memberfamily.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.FamilyMemberCommunityListBean;
import net.belnora.estate.bean.FamilyMemberListBean;
import net.belnora.estate.ui.memberfamily.contract.FamilyMemberContract;

import rx.Observable;

/**
 * 功能：请求关联业主的小区列表和成员列表
 */

public class FamilyMemberModelImpl implements FamilyMemberContract.FamilyMemberModel {

    /**
     * 请求关联业主的小区列表
     */
    @Override
    public Observable<FamilyMemberCommunityListBean> requestCommunityList(HashMap param) {
        SSUtil ssUtil = new SSUtil();
        // The same JSON string goes both to getAE and to createService, so both work from
        // identical parameter text.
        String json = GsonUtils.getInstance().GsonFromHashMap(param);
        String ae = ssUtil.getAE(json);
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json).fetchFamilyCommunityList(ae));
    }

    /**
     * 请求关联业主的成员列表
     */
    @Override
    public Observable<FamilyMemberListBean> requestMemberList(HashMap param) {
        // Follows the same steps as requestCommunityList. Only the endpoint and the response bean
        // differ.
        SSUtil ssUtil = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(param);
        String ae = ssUtil.getAE(json);
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json).fetchFamilyMembers(ae));
    }
}
