/*
 * Serves the repair detail screen with network calls. Each map-based method serializes post to
 * JSON once, passes that string to createService and its SSUtil.getAE form to one ApiService
 * endpoint, and wraps the Observable with RxTransformers.transform. uploadFiles instead sends a
 * multipart body. The class keeps no fields, so its methods can be called in any order.
 */
package net.belnora.estate.ui.repair.repository;

import com.cwj.security.securitylib.SSUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.RepairDetailBean;
import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.repair.contract.RepairDetailContract;
import net.belnora.estate.utils.MultipartUtils;

import okhttp3.MultipartBody;

import rx.Observable;

/**
 * <pre>
 *     @file       : RepairDetailRepository
 *     @describe   : 维修详情
 * </pre>
 */

public class RepairDetailRepository implements RepairDetailContract.RepairDetailModel {

    @Override
    public Observable<RepairDetailBean> requestRepairDetail(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        // Only this map-based method here uses the two-argument createService; the others in this
        // class pass true.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json)
                .fetchRepairChat(util.getAE(json)));
    }

    @Override
    public Observable<UploadBean> uploadFiles(List<File> files) {
        // MultipartUtils turns the whole list into one body. No JSON is built, so createService
        // gets an empty string and false.
        MultipartBody body = MultipartUtils.toMultipartBody(files);
        // The second argument is a fixed string literal, the same one every upload method in this
        // package passes.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, "", false)
                .uploadFile(body, "ZipoggcG2SxYrRXMC130CYlVwqwgwTBFUya0zJempMs="));
    }

    @Override
    public Observable<RepairDetailBean> requestRepairDetailById(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json,true)
                .postRepairChat(util.getAE(json)));
    }

    @Override
    public Observable<RepairDetailBean> requestRepairStatus(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json,true)
                .postRepairOk(util.getAE(json)));
    }

    @Override
    public Observable<CommonResponse> requestRepairCommon(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        // Only the two CommonResponse calls in this class, this one and requestRepairCancel, pass
        // true to transform.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json,true)
                .deleteNewContent(util.getAE(json)), true);
    }

    @Override
    public Observable<TransferRepairBean> requestTransferRepair(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        // Same endpoint and createService flag as requestTransferRepair in RepairListRepository.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json,true)
                .fetchRepairInfoTransfer(util.getAE(json)));
    }

    @Override
    public Observable<CommonResponse> requestRepairCancel(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        // Uses updateRepairRedispatch, the endpoint RepairListRepository.requestRepairCommon also
        // calls, with the same true flags.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json,true)
                .updateRepairRedispatch(util.getAE(json)), true);
    }
}
