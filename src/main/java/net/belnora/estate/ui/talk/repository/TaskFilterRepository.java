/*
 * Fetches the task filter data for the filter contract. The parameter map is serialized to JSON
 * once, and that string builds the ApiService. The getAE form of the same string is sent to
 * fetchTaskFilter, and the Observable is wrapped by applySchedulers.
 */
package net.belnora.estate.ui.talk.repository;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.TaskFilterBean;
import net.belnora.estate.ui.talk.task.TaskFilterContract;

import rx.Observable;

public class TaskFilterRepository implements TaskFilterContract.Model {
    @Override
    public Observable<TaskFilterBean> requestTaskFilters(HashMap map) {
        SSUtil ssUtil = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class
                , json)
                .fetchTaskFilter(ssUtil.getAE(json)));
    }
}
