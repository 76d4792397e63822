/*
 * Model for submitting a repair application. Attachments go up as one multipart body, and the form
 * map is posted to postApprovalOperation as JSON, with the same string given to createService and,
 * via SSUtil.getAE, to the endpoint.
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
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.repair.contract.RepairApplyContract;
import net.belnora.estate.utils.MultipartUtils;

import okhttp3.MultipartBody;

import rx.Observable;

/**
 * <pre>
 *     @file       : RepairUploadRepository
 *     @describe   : 报修申请Model
 * </pre>
 */

public class RepairUploadRepository implements RepairApplyContract.RepairApplyModel {

    @Override
    public Observable<UploadBean> uploadFiles(List<File> files) {
        // No JSON exists for an upload, so createService gets an empty string and false. The
        // literal passed to uploadFile is the one shared by the other uploads.
        MultipartBody body = MultipartUtils.toMultipartBody(files);
        return RxTransformers.transform(ApiClient.createService(ApiService.class, "", false)
                .uploadFile(body, "ZipoggcG2SxYrRXMC130CYlVwqwgwTBFUya0zJempMs="));
    }

    @Override
    public Observable<CommonResponse> submitRepair(HashMap post) {
        SSUtil util = new SSUtil();
        // json is built once because both createService and getAE must take the same string.
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        // Uses the two-argument createService, yet transform receives true as for the other
        // CommonResponse results in this package.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json).postApprovalOperation(util.getAE(json)), true);
    }

}
