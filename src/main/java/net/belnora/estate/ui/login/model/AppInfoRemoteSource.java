/*
 * Fetches the newest app version info: the request map is serialised to JSON once, and that same
 * string both configures the ApiService client and, passed through SSUtil.getAE, becomes the
 * fetchNewestAppVersion argument. The resulting Observable is wrapped by
 * RxTransformers.applySchedulers.
 */
package net.belnora.estate.ui.login.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.APPInfoBean;
import net.belnora.estate.ui.login.contract.AppInfoContract;

import rx.Observable;

public class AppInfoRemoteSource implements AppInfoContract.AppInfoModel {
    @Override
    public Observable<APPInfoBean> requestAppInfo(HashMap map) {
        SSUtil sUtil=new SSUtil();
        String json=GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class, json)
                .fetchNewestAppVersion(sUtil.getAE(json)));
    }
}
