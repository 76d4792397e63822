/*
 * Fetches the project list for joining a community as a JoinCommunityProjectBean. The map is
 * serialised to JSON, given to createService, and passed through SSUtil.getAE to
 * fetchJoinCommunityProject. RxTransformers.transform wraps the result without the extra flag.
 */
package net.belnora.estate.ui.JoinCommunity.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.JoinCommunityProjectBean;
import net.belnora.estate.ui.JoinCommunity.contract.JoinProjectContract;

import rx.Observable;

/**
 * 小区Model
 */

public class JoinProjectModel implements JoinProjectContract.JoinProjectModel {
    @Override
    public Observable<JoinCommunityProjectBean> fetchProject(HashMap map) {
        SSUtil ss = new SSUtil();
        // The map's JSON is built twice, once for the factory and once for getAE, from the same
        // unchanged map.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(map)).fetchJoinCommunityProject(ss.getAE(GsonUtils.getInstance().GsonFromHashMap(map))));
    }
}
