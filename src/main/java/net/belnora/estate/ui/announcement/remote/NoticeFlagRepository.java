/*
 * Sends a bulletin update through updateBulletin and returns the resulting NoticeBean as an
 * Observable. The params map becomes JSON, which is used both to build the service and, through
 * SSUtil.getAE, as the endpoint argument.
 */
package net.belnora.estate.ui.announcement.remote;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.NoticeBean;
import net.belnora.estate.ui.announcement.notice.NoticeLoadContract;

import rx.Observable;

public class NoticeFlagRepository implements NoticeLoadContract.NoticeLoadModel{
    @Override
    public Observable<NoticeBean> requestNotice(HashMap params) {

        SSUtil ss = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(params);
        // The extra true passed to createService sets this call apart from the sibling
        // repositories, which use the two-argument form.
        ApiService apiService = ApiClient.createService(ApiService.class, json, true);


        return RxTransformers.handleResult(apiService.updateBulletin(ss.getAE(json)));

    }
}
