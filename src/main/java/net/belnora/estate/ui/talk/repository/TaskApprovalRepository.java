/*
 * Serves the task approval screen by fetching a CompleteTaskBean, uploading files and submitting
 * an approval. The two map-based calls build the ApiService from the map's JSON and send the getAE
 * form of that JSON to their endpoint. Each Observable is wrapped by applySchedulers before it is
 * returned. Upload sends a multipart body with a fixed string argument instead of JSON.
 */
package net.belnora.estate.ui.talk.repository;

import com.cwj.security.securitylib.SSUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.CommitTaskApprovalBean;
import net.belnora.estate.bean.CompleteTaskBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.talk.task.TaskApprovalContract;
import net.belnora.estate.utils.MultipartUtils;

import okhttp3.MultipartBody;

import rx.Observable;

public class TaskApprovalRepository implements TaskApprovalContract.Model {
    @Override
    public Observable<CompleteTaskBean> requestCompleteTask(HashMap map) {
        SSUtil ssUtil = new SSUtil();
        // The map is serialized twice here, once as the createService argument and once as the
        // input to getAE.
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(map))
                .fetchTaskCompletion(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(map))));
    }

    @Override
    public Observable<UploadBean> requestUpload(List<File> files) {
        MultipartBody multipartBody = MultipartUtils.createMultipartBody(files);
        return RxTransformers.applySchedulers(ApiClient
                .createService(ApiService.class, "", false)
                .uploadFile(multipartBody, "ZipoggcG2SxYrRXMC130CYlVwqwgwTBFUya0zJempMs="));
    }

    @Override
    public Observable<CommitTaskApprovalBean> requestCommitApproval(HashMap map) {
        SSUtil ssUtil = new SSUtil();
        // Unlike requestCompleteTask, this uses the three-argument createService with true, and it
        // also serializes the map twice.
        return RxTransformers.applySchedulers(ApiClient
                .createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(map), true)
                .postTaskApproval(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(map))));


    }


}
