/*
 * Turns a parameter map into the Observable for the share door auth request. The map is serialized
 * to one JSON string, which is passed as is to ApiClient.createService and, after SSUtil.getAE, to
 * postBusinessNewsShare. RxTransformers.handleResult wraps the call before it is returned.
 */
package net.belnora.estate.ui.enterprisenews.sharedoor;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.ShareDoorAuthBean;
import net.belnora.estate.ui.enterprisenews.contract.EnterpriseNewsDetailContract;

import rx.Observable;

public class ShareDoorAuthModel implements EnterpriseNewsDetailContract.Model {
    @Override
    public Observable<ShareDoorAuthBean> getShareDoorAuth(HashMap<String, String> map) {
        SSUtil ssUtil = new SSUtil();
        String gsonString = GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.handleResult(ApiClient.createService(ApiService.class, gsonString).postBusinessNewsShare(ssUtil.getAE(gsonString)));
    }
}
