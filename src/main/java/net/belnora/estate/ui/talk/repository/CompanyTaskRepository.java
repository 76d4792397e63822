/*
 * Serves the model side of the task home screen with three remote calls: the company task list,
 * the task categories and the red-point counts. Each method serializes the parameter map to JSON
 * with GsonUtils once. It uses that JSON string to build an ApiService through
 * ApiClient.createService, and passes the getAE form of the same string to one endpoint. The
 * returned Observable is wrapped by RxTransformers.applySchedulers. No state is kept between
 * calls, so they can be made in any order.
 */
package net.belnora.estate.ui.talk.repository;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.CompanyTaskBean;
import net.belnora.estate.bean.TaskCategoryBean;
import net.belnora.estate.bean.TaskRedPointBean;
import net.belnora.estate.ui.talk.task.TaskHomeContract;

import rx.Observable;

public class CompanyTaskRepository implements TaskHomeContract.Model {
    @Override
    public Observable<CompanyTaskBean> requestCompanyTasks(HashMap map) {
        // A new SSUtil is created on every call, and the repository holds no fields of its own.
        SSUtil ssUtil = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class
                , json)
                .fetchCompanyTask(ssUtil.getAE(json)));
    }

    @Override
    public Observable<TaskCategoryBean> requestTaskCategories(HashMap map) {
        SSUtil ssUtil = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class
                , json)
                .fetchTaskCategory(ssUtil.getAE(json)));
    }

    @Override
    public Observable<TaskRedPointBean> requestTaskRedPoints(HashMap map) {
        SSUtil ssUtil = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class
                , json)
                .fetchTaskRedPointStat(ssUtil.getAE(json)));
    }
}
