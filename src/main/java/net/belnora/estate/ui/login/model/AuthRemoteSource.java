/*
 * Remote model for the login screen's two calls, login and captcha, each built the same way:
 * serialise the map to JSON, create the ApiService client from that JSON, send SSUtil.getAE of it,
 * and wrap the Observable with RxTransformers.applySchedulers.
 */
package net.belnora.estate.ui.login.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.ui.login.contract.LoginContract;

import rx.Observable;

public class AuthRemoteSource implements LoginContract.LoginModel {
    @Override
    public Observable<LoginBean> login(HashMap map) {
        SSUtil sUtil =new SSUtil();
        String json=GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class, json)
                .postLogin(sUtil.getAE(json)));
    }

    @Override
    public Observable<CommonResponse> sendCommonRequest(HashMap map) {
        SSUtil sUtil=new SSUtil();
        String json=GsonUtils.getInstance().GsonFromHashMap(map);
        // Only the captcha call passes the extra true flag to applySchedulers; login uses the
        // one-argument form.
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class,json)
                .postCaptcha(sUtil.getAE(json)),true);
    }
}
