/*
 * Backs the dispatch application flow: fetching the application data, uploading attachments and
 * posting the application. Map-based calls serialize post to JSON, hand it to createService and,
 * through SSUtil.getAE, to the endpoint. The upload skips JSON and passes an empty string with
 * false. Results are wrapped by RxTransformers.transform, and no state is kept between calls.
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
import net.belnora.estate.bean.RepairDispatchApplyBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.repair.contract.RepairDispatchContract;
import net.belnora.estate.utils.MultipartUtils;

import okhttp3.MultipartBody;

import rx.Observable;

/**
 * <pre>
 *     @file       : RepairDispatchRepository
 *     @describe   : 维修单派工  内容申请
 * </pre>
 */

public class RepairDispatchRepository implements RepairDispatchContract.RepairDispatchModel {


    @Override
    public Observable<RepairDispatchApplyBean> requestDispatchApply(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        // Two-argument createService here, while requestPostRepair passes true.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json)
                .fetchDispatchApply(util.getAE(json)));
    }

    @Override
    public Observable<UploadBean> uploadFiles(List<File> files) {
        // MultipartUtils turns the whole list into one body, which goes out in a single uploadFile
        // request.
        MultipartBody body = MultipartUtils.toMultipartBody(files);
        // Same fixed string literal as the other upload methods in this package.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, "", false)
                .uploadFile(body, "ZipoggcG2SxYrRXMC130CYlVwqwgwTBFUya0zJempMs="));
    }

    @Override
    public Observable<PostRepairBean> requestPostRepair(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        // json must be built before both uses, since createService and getAE take the same string.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json,true).postDispatchApply(util.getAE(json)));
    }

}
