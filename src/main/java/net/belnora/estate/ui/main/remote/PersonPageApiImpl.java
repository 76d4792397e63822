package net.belnora.estate.ui.main.remote;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.PersonPageHomeInfo;
import net.belnora.estate.ui.main.contract.PersonHomeContract;

import rx.Observable;

public class PersonPageApiImpl implements PersonHomeContract.PersonHomeModel{
    @Override
    public Observable<PersonPageHomeInfo> fetchPersonHome(HashMap filters) {
        SSUtil ssUtil = new SSUtil();
        String params = GsonUtils.getInstance().GsonFromHashMap(filters);
        // One serialized string goes to createService and, through ssUtil.getAE, to fetchUserInfo.
        // Deriving them separately could let the two drift apart.
        return RxTransformers.transform(ApiClient.createService(ApiService.class,params).fetchUserInfo(ssUtil.getAE(params)));
    }
}
