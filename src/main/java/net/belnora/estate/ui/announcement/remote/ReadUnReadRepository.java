/*
 * Requests the read status of a bulletin. The params become JSON, the service is created with that
 * JSON, and SSUtil.getAE of the JSON goes to fetchBulletinReadDetail. RxTransformers.handleResult
 * unwraps the reply into a ReadUnReadBean, whose ItemsBean entries are the type that
 * ReadUnReadItem wraps.
 */
package net.belnora.estate.ui.announcement.remote;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.ReadUnReadBean;
import net.belnora.estate.ui.announcement.notice.ReadStatusContract;

import rx.Observable;

public class ReadUnReadRepository implements ReadStatusContract.ReadStatusModel {
    @Override
    public Observable<ReadUnReadBean> requestReadStatus(HashMap params) {

        SSUtil ss = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(params);
        ApiService apiService = ApiClient.createService(ApiService.class, json);


        return RxTransformers.handleResult(apiService.fetchBulletinReadDetail(ss.getAE(json)));
    }

}
