package net.belnora.estate.ui.repair.repository;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.CustomerBean;
import net.belnora.estate.ui.repair.contract.CustomerContract;

import rx.Observable;

/**
 * <pre>
 *     @file       : CustomerRepository
 *     @describe   : 维修转派列表关联业主
 * </pre>
 */

public class CustomerRepository implements CustomerContract.CustomerModel {

    /**
     * Fetches owners linked to a repair through fetchCustomerCares. json, the JSON of post, goes to
     * createService with true and through getAE into the request.
     */
    @Override
    public Observable<CustomerBean> requestCustomer(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json,true)
                .fetchCustomerCares(util.getAE(json)));
    }

}
