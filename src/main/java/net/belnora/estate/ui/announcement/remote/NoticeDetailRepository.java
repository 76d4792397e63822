/*
 * Loads bulletin details and submits comments. Each of its three calls serializes the params map
 * to JSON once and builds the service with that JSON. It then sends SSUtil.getAE of the JSON to
 * its endpoint and unwraps the reply with RxTransformers.handleResult.
 */
package net.belnora.estate.ui.announcement.remote;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.NoticeDetailBean;
import net.belnora.estate.ui.announcement.notice.NoticeDetailContract;

import rx.Observable;

public class NoticeDetailRepository implements NoticeDetailContract.NoticeDetailModel {
    @Override
    public Observable<NoticeDetailBean> requestNoticeDetail(HashMap params) {

        SSUtil ss = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(params);
        ApiService apiService = ApiClient.createService(ApiService.class, json);


        // The initial load calls the enterprise bulletin detail endpoint, while
        // requestNoticeDetailRefresh calls fetchBulletinDetail. Both replies are read into
        // NoticeDetailBean.
        return RxTransformers.handleResult(apiService.fetchEnterpriseBulletinDetail(ss.getAE(json)));

    }

    @Override
    public Observable<NoticeDetailBean> requestNoticeDetailRefresh(HashMap params) {
        SSUtil ss = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(params);
        ApiService apiService = ApiClient.createService(ApiService.class, json);


        return RxTransformers.handleResult(apiService.fetchBulletinDetail(ss.getAE(json)));
    }

    @Override
    public Observable<CommonResponse> requestCommentSubmit(HashMap params) {
        SSUtil ss = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(params);
        ApiService apiService = ApiClient.createService(ApiService.class, json);


        // Unlike the other calls, handleResult receives a second argument of true here, and the
        // result stays a plain CommonResponse.
        return RxTransformers.handleResult(apiService.postEnterpriseBulletinComment(ss.getAE(json)),true);
    }
}
