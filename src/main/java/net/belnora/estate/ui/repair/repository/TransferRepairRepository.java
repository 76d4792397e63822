/*
 * Drives the transfer-repair form: fetching transfer info, posting the new dispatch and uploading
 * attachments. JSON-based calls build the string once, give it to createService and through
 * SSUtil.getAE to the endpoint, and wrap the result with RxTransformers.transform. The upload
 * instead sends a multipart body with an empty string and false.
 */
package net.belnora.estate.ui.repair.repository;

import com.cwj.security.securitylib.SSUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.PostRepairBean;
import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.repair.contract.TransferRepairContract;
import net.belnora.estate.utils.MultipartUtils;

import okhttp3.MultipartBody;

import rx.Observable;

/**
 * <pre>
 *     @file       : TransferRepairRepository
 *     @describe   : 报修转报修
 * </pre>
 */

public class TransferRepairRepository implements TransferRepairContract.TransferRepairModel {

    @Override
    public Observable<TransferRepairBean> requestTransferRepair(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        // Calls fetchTransferRepairInfo with two-argument createService, unlike the
        // fetchRepairInfoTransfer calls in the list and detail repositories, which pass true.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json)
                .fetchTransferRepairInfo(util.getAE(json)));
    }

    @Override
    public Observable<PostRepairBean> requestPostRepair(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        // Posts to postRepairDispatch, with true, and returns a PostRepairBean.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json,true)
                .postRepairDispatch(util.getAE(json)));
    }

    @Override
    public Observable<UploadBean> uploadFiles(List<File> files) {
        MultipartBody body = MultipartUtils.toMultipartBody(files);
        // The same fixed string literal as every other upload in this package.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, "", false)
                .uploadFile(body, "ZipoggcG2SxYrRXMC130CYlVwqwgwTBFUya0zJempMs="));
    }

}
