/*
 * Loads the user's room groups. It turns the parameter map into JSON, applies SSUtil.getAE to it,
 * and calls fetchCommunityRooms on a service created with that JSON. It returns the Observable
 * after RxTransformers.transform has wrapped it.
 */
package net.belnora.estate.ui.memberfamily.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.SelectRoomBean;
import net.belnora.estate.ui.memberfamily.contract.RoomSelectContract;

import rx.Observable;

/**
 * 功能：选择房间
 */

public class SelectRoomModelImpl implements RoomSelectContract.RoomSelectModel {

    /**
     * 获取用户的房间群列表
     */
    @Override
    public Observable<SelectRoomBean> getRooms(HashMap param) {
        // A fresh SSUtil is created for each call, so no state carries over between requests.
        SSUtil ssUtil = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(param);
        String ae = ssUtil.getAE(json);
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json).fetchCommunityRooms(ae));
    }
}
