/*
 * Remote model behind PasswordLoginContract, combining the app-info, login, captcha and
 * company-binding calls that the other login models offer separately. Every method follows one
 * pattern: build a fresh SSUtil, turn the map into JSON with GsonUtils, create the ApiService
 * client from that JSON, call the endpoint with SSUtil.getAE of the same JSON, and return the
 * Observable wrapped by RxTransformers.applySchedulers.
 */
package net.belnora.estate.ui.login.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.APPInfoBean;
import net.belnora.estate.bean.BindCompanyBean;
import net.belnora.estate.bean.PasswordLoginBean;
import net.belnora.estate.ui.login.contract.PasswordLoginContract;

import rx.Observable;

public class LoginRemoteSource implements PasswordLoginContract.PasswordLoginModel {

    @Override
    public Observable<APPInfoBean> getAppInfo(HashMap map) {
        SSUtil sUtil=new SSUtil();
        String json=GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class, json)
                .fetchNewestAppVersion(sUtil.getAE(json)));
    }

    @Override
    public Observable<PasswordLoginBean> loginByPassword(HashMap map) {
        SSUtil sUtil =new SSUtil();
        String json=GsonUtils.getInstance().GsonFromHashMap(map);
        // Although the method is named loginByPassword, it calls postMobileLogin, unlike
        // CompanyBindRemoteSource, which calls postPasswordLogin for the same method name.
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class, json)
                .postMobileLogin(sUtil.getAE(json)));
    }

    @Override
    public Observable<CommonResponse> sendCommonRequest(HashMap map) {
        SSUtil sUtil=new SSUtil();
        String json=GsonUtils.getInstance().GsonFromHashMap(map);
        // As in AuthRemoteSource, the captcha request is the one that passes true to
        // applySchedulers.
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class, json)
                .postCaptcha(sUtil.getAE(json)), true);
    }

    @Override
    public Observable<BindCompanyBean> bindCompany(HashMap map) {
        SSUtil sUtil=new SSUtil();
        String json=GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class, json)
                .updateBindCompany(sUtil.getAE(json)));
    }
}
