/*
 * Supplies the repair-list model call. It serializes the parameter map to JSON, builds ApiService
 * through ApiClient with that string, and passes SSUtil.getAE of the string to fetchRepairList.
 * The Observable it returns is wrapped by RxTransformers.transform.
 */
package net.belnora.estate.ui.statistics.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.RepairListBean;
import net.belnora.estate.ui.statistics.contract.RepairListContract;

import rx.Observable;
import net.belnora.baselibrary.http.RxTransformers;

public class RepairListApiImpl implements RepairListContract.RepairListModel {
    @Override
    public Observable<RepairListBean> fetchRepairList(HashMap map) {
        SSUtil secureUtil = new SSUtil();
        String filterData = GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.transform(ApiClient.createService(ApiService.class, filterData).fetchRepairList(secureUtil.getAE(filterData)));
    }
}
