package net.belnora.estate.ui.repair.repository;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.RepairReadBean;
import net.belnora.estate.ui.repair.contract.RepairReadContract;

import rx.Observable;

/**
 * <pre>
 *     @file       : RepairReadRepository
 *     @describe   : 报修已读未读
 * </pre>
 */

public class RepairReadRepository implements RepairReadContract.RepairReadModel {

    /**
     * Loads read and unread state through fetchRepairChatReadDetail. json, the JSON of post, goes
     * both to createService and through getAE into the request.
     */
    @Override
    public Observable<RepairReadBean> requestRepairRead(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json)
                .fetchRepairChatReadDetail(util.getAE(json)));
    }
}
