/*
 * Feeds the repair list screen with its community popup options, the list itself, transfer info
 * and a redispatch update. Every method serializes post to JSON, passes it to createService and
 * its SSUtil.getAE form to one ApiService endpoint, and wraps the Observable with
 * RxTransformers.transform. The class has no fields, so calls share nothing.
 */
package net.belnora.estate.ui.repair.repository;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.RepairListBean;
import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.ui.repair.contract.RepairListContract;
import net.belnora.estate.view.spinner.PopupInfo;

import rx.Observable;

/**
 * <pre>
 *     @file       : RepairListRepository
 *     @describe   : 维修单列表
 * </pre>
 */

public class RepairListRepository implements RepairListContract.RepairListModel {

    @Override
    public Observable<PopupInfo> requestPopupInfo(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        // The popup and list requests use the two-argument createService, while the transfer and
        // redispatch calls pass true.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json)
                .fetchRepairCommunityPopup(util.getAE(json)));

    }

    @Override
    public Observable<RepairListBean> requestRepairList(HashMap post) {

        SSUtil util = new SSUtil();
        // json goes both to createService and through getAE, so it is built once.
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json)
                .fetchRepairList(util.getAE(json)));

    }

    @Override
    public Observable<TransferRepairBean> requestTransferRepair(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        // Same endpoint and flags as requestTransferRepair in RepairDetailRepository.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json,true)
                .fetchRepairInfoTransfer(util.getAE(json)));
    }

    @Override
    public Observable<CommonResponse> requestRepairCommon(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        // The extra true given to transform matches every other CommonResponse call in this
        // package. The endpoint is the one RepairDetailRepository.requestRepairCancel uses.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json,true)
                .updateRepairRedispatch(util.getAE(json)), true);
    }
}
