package net.belnora.estate.ui.repair.repository;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.SeeRepairBean;
import net.belnora.estate.ui.repair.contract.SeeRepairContract;

import rx.Observable;

/**
 * <pre>
 *     @file       : SeeRepairRepository
 *     @describe   : 看房申请异常详情
 * </pre>
 */

public class SeeRepairRepository implements SeeRepairContract.SeeRepairModel {

    /**
     * Loads the viewing exception detail through fetchRepairDetail. json goes both to createService
     * and through getAE, so both must see the same string.
     */
    @Override
    public Observable<SeeRepairBean> requestSeeRepair(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json)
                .fetchRepairDetail(util.getAE(json)));
    }
}
