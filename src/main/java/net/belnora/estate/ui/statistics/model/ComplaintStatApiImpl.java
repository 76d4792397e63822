/*
 * Supplies the two network calls of the complaint-statistics model: the project list and the
 * complaint statistics. Each call turns the parameter map into a JSON string with GsonUtils. It
 * passes that string to ApiClient.createService, then passes SSUtil.getAE of the same string to
 * the endpoint method and returns the result wrapped by RxTransformers.transform. No state is kept
 * between calls.
 */
package net.belnora.estate.ui.statistics.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.ComplaintStatBean;
import net.belnora.estate.bean.JoinCommunityProjectBean;
import net.belnora.estate.ui.statistics.contract.ComplaintStatContract;

import rx.Observable;
import net.belnora.baselibrary.http.RxTransformers;

public class ComplaintStatApiImpl implements ComplaintStatContract.ComplaintStatModel {
    @Override
    public Observable<JoinCommunityProjectBean> fetchJoinCommunityProject(HashMap map) {
        // A new SSUtil is made per call, so calls share no helper instance.
        SSUtil secureUtil = new SSUtil();
        String filterData = GsonUtils.getInstance().GsonFromHashMap(map);
        // The same JSON string both configures the service and, after getAE, forms the request
        // argument, so the two must come from one map.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, filterData).fetchHousingProject(secureUtil.getAE(filterData)));
    }

    @Override
    public Observable<ComplaintStatBean> fetchComplaintStat(HashMap map) {
        SSUtil secureUtil = new SSUtil();
        String filterData = GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.transform(ApiClient.createService(ApiService.class, filterData).fetchComplaintStat(secureUtil.getAE(filterData)));
    }
}
