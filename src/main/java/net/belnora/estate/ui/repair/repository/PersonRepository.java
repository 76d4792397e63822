/*
 * Loads contact people for a repair. Both methods turn post into JSON, give that string to
 * createService, pass it through SSUtil.getAE to fetchContactPerson, and wrap the Observable with
 * RxTransformers.transform.
 */
package net.belnora.estate.ui.repair.repository;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.PersonBean;
import net.belnora.estate.ui.repair.contract.PersonContract;

import rx.Observable;

/**
 * <pre>
 *     @file       : PersonRepository
 *     @describe   : 报修详情 联系人
 * </pre>
 */

public class PersonRepository implements PersonContract.PersonModel {

    /**
     * The body matches requestPersonDetail line for line, so the same map gives the same request
     * from either method.
     */
    @Override
    public Observable<PersonBean> requestPerson(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        // Two-argument createService, with no boolean flag.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json)
                .fetchContactPerson(util.getAE(json)));
    }

    @Override
    public Observable<PersonBean> requestPersonDetail(HashMap post) {
        // Each call makes a fresh SSUtil and json, so nothing is shared between requests.
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json)
                .fetchContactPerson(util.getAE(json)));
    }
}
