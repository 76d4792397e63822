/*
 * Remote model for password login and company binding. Both methods serialise the request map to
 * JSON once and reuse that string for the client and, through SSUtil.getAE, for the request body,
 * then wrap the call with RxTransformers.applySchedulers.
 */
package net.belnora.estate.ui.login.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.BindCompanyBean;
import net.belnora.estate.bean.PasswordLoginBean;
import net.belnora.estate.ui.login.contract.BindCompanyContract;

import rx.Observable;

public class CompanyBindRemoteSource implements BindCompanyContract.BindCompanyModel {
    @Override
    public Observable<PasswordLoginBean> loginByPassword(HashMap map) {
        SSUtil sUtil =new SSUtil();
        String json=GsonUtils.getInstance().GsonFromHashMap(map);
        // Goes to postPasswordLogin, whereas LoginRemoteSource's method of the same name calls
        // postMobileLogin.
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class, json)
                .postPasswordLogin(sUtil.getAE(json)));
    }

    @Override
    public Observable<BindCompanyBean> bindCompany(HashMap map) {
        SSUtil sUtil=new SSUtil();
        String json=GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class, json)
                .updateBindCompany(sUtil.getAE(json)));
    }
}
