/*
 * Fetches the task tab list for the tab contract. The parameter map is serialized to JSON once,
 * and that string builds the ApiService. The getAE form of the same string goes to
 * fetchTaskTabList, and the Observable is returned wrapped by applySchedulers.
 */
package net.belnora.estate.ui.talk.repository;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.TaskTabListBean;
import net.belnora.estate.ui.talk.task.TaskTabContract;

import rx.Observable;

public class TaskTabRepository implements TaskTabContract.Model {
    @Override
    public Observable<TaskTabListBean> requestTaskTabs(HashMap map) {
        SSUtil ssUtil = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class
                , json)
                .fetchTaskTabList(ssUtil.getAE(json)));
    }
}
