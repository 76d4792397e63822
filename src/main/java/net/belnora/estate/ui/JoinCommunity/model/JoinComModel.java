/*
 * Fetches a JoinComBean by serialising the map to JSON. That JSON goes to createService, and in
 * its getAE form to fetchJoinCommunity, with the result wrapped by RxTransformers.transform.
 */
package net.belnora.estate.ui.JoinCommunity.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.JoinComBean;
import net.belnora.estate.ui.JoinCommunity.contract.JoinComContract;

import rx.Observable;

public class JoinComModel implements JoinComContract.JoinComModel{
    @Override
    public Observable<JoinComBean> fetchJoinCom(HashMap map) {
        SSUtil ss = new SSUtil();
        // Unlike AgreeRefuseModel, transform is called here without the extra true flag.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(map)).fetchJoinCommunity(ss.getAE(GsonUtils.getInstance().GsonFromHashMap(map))));
    }
}
