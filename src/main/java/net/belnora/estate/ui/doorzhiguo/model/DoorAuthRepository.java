/*
 * Sends the door key list request and the share authorization request. Each call turns the options
 * map into JSON and passes that JSON to ApiClient when creating the ApiService. It then passes the
 * SSUtil.getAE result of the same JSON to the endpoint and wraps the returned Observable with
 * RxTransformers.transform.
 */
package net.belnora.estate.ui.doorzhiguo.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.DoorKeysBean;
import net.belnora.estate.bean.ShareDoorAuthBean;
import net.belnora.estate.ui.doorzhiguo.contract.DoorContract;

import rx.Observable;

public class DoorAuthRepository implements DoorContract.DoorModel {
    @Override
    public Observable<DoorKeysBean> fetchKeys(HashMap options) {
        // A new SSUtil is created for each request rather than kept in a field.
        SSUtil ssUtil = new SSUtil();
        String jsonParams = GsonUtils.getInstance().GsonFromHashMap(options);
        return RxTransformers.transform(ApiClient.createService(ApiService.class, jsonParams)
                .fetchDoorKeys(ssUtil.getAE(jsonParams)));
    }

    @Override
    public Observable<ShareDoorAuthBean> fetchShareAuth(HashMap options) {
        SSUtil ssUtil = new SSUtil();
        String jsonParams = GsonUtils.getInstance().GsonFromHashMap(options);
        return RxTransformers.transform(ApiClient.createService(ApiService.class, jsonParams)
                .postShareDoorAuth(ssUtil.getAE(jsonParams)));
    }
}
