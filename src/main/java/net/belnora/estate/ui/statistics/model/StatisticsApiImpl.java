/*
 * Supplies the three network calls of the statistics model: project list, task categories and
 * repair statistics. Each method repeats one pattern: serialize the map to JSON, create ApiService
 * from ApiClient with that string, and pass SSUtil.getAE of the string to the matching endpoint.
 * The resulting Observable is wrapped by RxTransformers.transform. The methods share no fields, so
 * they can be called in any order.
 */
package net.belnora.estate.ui.statistics.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.JoinCommunityProjectBean;
import net.belnora.estate.bean.RepairStatBean;
import net.belnora.estate.bean.TaskCategoryBean;
import net.belnora.estate.ui.statistics.contract.StatContract;

import rx.Observable;
import net.belnora.baselibrary.http.RxTransformers;

public class StatisticsApiImpl implements StatContract.StatModel {
    @Override
    public Observable<JoinCommunityProjectBean> fetchJoinCommunityProject(HashMap map) {
        SSUtil secureUtil = new SSUtil();
        String filterData = GsonUtils.getInstance().GsonFromHashMap(map);
        // Calls the same fetchHousingProject endpoint as ComplaintStatApiImpl, so both models get
        // the project list in the same form.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, filterData).fetchHousingProject(secureUtil.getAE(filterData)));
    }

    //获取任务分类数据
    @Override
    public Observable<TaskCategoryBean> fetchTaskCategory(HashMap map) {
        SSUtil secureUtil = new SSUtil();
        String filterData = GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.transform(ApiClient.createService(ApiService.class, filterData).fetchTaskCategory(secureUtil.getAE(filterData)));
    }

    @Override
    public Observable<RepairStatBean> fetchRepairStat(HashMap map) {
        SSUtil secureUtil = new SSUtil();
        String filterData = GsonUtils.getInstance().GsonFromHashMap(map);
        // The map's contents are passed through unchanged. Which filter keys are sent is decided
        // by the caller that builds the map.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, filterData).fetchRepairStat(secureUtil.getAE(filterData)));
    }


}
