/*
 * Fetches the read details of an enterprise bulletin. The params map becomes JSON and the service
 * is created with that JSON. The endpoint receives the JSON after SSUtil.getAE, and
 * RxTransformers.handleResult unwraps the reply.
 */
package net.belnora.estate.ui.announcement.remote;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.EnterpriseNoticeDetailReadBean;
import net.belnora.estate.ui.announcement.notice.EnterpriseNoticeDetailContract;

import rx.Observable;

public class EnterpriseNoticeDetailRepository implements EnterpriseNoticeDetailContract.EnterpriseNoticeDetailModel {


    @Override
    public Observable<EnterpriseNoticeDetailReadBean> requestReadDetail(HashMap params) {

        // A new SSUtil is made on each call, and the class keeps no fields, so no state carries
        // over between requests.
        SSUtil ss = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(params);
        ApiService apiService = ApiClient.createService(ApiService.class, json);


        return RxTransformers.handleResult(apiService.fetchEnterpriseBulletinReadDetail(ss.getAE(json)));
    }
}
