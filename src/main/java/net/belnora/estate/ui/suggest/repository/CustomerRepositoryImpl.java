/*
 * Fetches and updates customer-care data as RxJava observables. Both methods serialize the
 * parameter map to JSON, pass that JSON with the true flag to ApiClient.createService, and send
 * the string SSUtil.getAE returns for the same JSON as the request argument. RxHelper.wrap then
 * turns the BaseRespose envelope into an Observable of the CustomerBean payload. No state is kept
 * between calls; each request makes its own SSUtil and service.
 */
package net.belnora.estate.ui.suggest.repository;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.BaseRespose;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxHelper;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.CustomerBean;
import net.belnora.estate.ui.suggest.contract.CustomerContract;

import rx.Observable;

/**
 * 描述 客服页接口实现
 */
public class CustomerRepositoryImpl implements CustomerContract.CustomerModel {


    @Override
    public Observable<CustomerBean> fetchCustomers(HashMap params) {

        SSUtil ssUtil = new SSUtil();

        ApiService apiService = ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(params), true);
        Observable<BaseRespose<CustomerBean>> observable = apiService.fetchCustomerCares(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(params)));
        return RxHelper.wrap(observable);
    }

    @Override
    public Observable<CustomerBean> fetchTransfer(HashMap params) {

        SSUtil ssUtil = new SSUtil();

        ApiService apiService = ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(params), true);
        Observable<BaseRespose<CustomerBean>> observable = apiService.updateCustomerCares(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(params)));
        return RxHelper.wrap(observable);
    }
}
