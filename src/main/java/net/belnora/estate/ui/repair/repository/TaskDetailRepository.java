/*
 * Wraps the network calls of a dispatched-task detail view: the task, its chat, dispatch changes,
 * content deletion, the linked repair and file uploads. Each map-based method builds JSON from
 * post once, gives it to createService and its SSUtil.getAE form to one ApiService endpoint, and
 * wraps the Observable with RxTransformers.transform. Method names do not always match their
 * endpoints, so check the endpoint before reusing a method.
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
import net.belnora.estate.bean.TaskDetailBean;
import net.belnora.estate.bean.TaskDetailChatBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.repair.contract.TaskDetailContract;
import net.belnora.estate.utils.MultipartUtils;

import okhttp3.MultipartBody;

import rx.Observable;

/**
 * <pre>
 *     @file       : TaskDetailRepository
 *     @describe   : 我分配的任务详情
 * </pre>
 */

public class TaskDetailRepository implements TaskDetailContract.TaskDetailModel {

    @Override
    public Observable<TaskDetailBean> requestTaskDetail(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        // Only this method uses the two-argument createService; the other map-based calls in this
        // class pass true.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json)
                .fetchRepairDispatch(util.getAE(json)));
    }

    @Override
    public Observable<UploadBean> uploadTaskFiles(List<File> files) {
        // One multipart body is built from all given files and sent with an empty JSON string,
        // false and the package's fixed upload literal.
        MultipartBody body = MultipartUtils.toMultipartBody(files);
        return RxTransformers.transform(ApiClient.createService(ApiService.class, "", false)
                .uploadFile(body, "ZipoggcG2SxYrRXMC130CYlVwqwgwTBFUya0zJempMs="));
    }

    @Override
    public Observable<TaskDetailChatBean> requestTaskChat(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        // Posts to postDispatchChat and reads the reply as a TaskDetailChatBean.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json,true)
                .postDispatchChat(util.getAE(json)));
    }

    @Override
    public Observable<TaskDetailBean> requestTaskDetailById(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        // Goes to revokeDispatch rather than a fetch endpoint, although the name speaks of a
        // lookup by id.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json,true)
                .revokeDispatch(util.getAE(json)));
    }

    @Override
    public Observable<TaskDetailBean> requestTaskDetailStatus(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        // Sends the map to updateRepairDispatch and reads the reply as a TaskDetailBean.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json,true)
                .updateRepairDispatch(util.getAE(json)));
    }

    @Override
    public Observable<CommonResponse> requestTaskAction(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        // Same endpoint and transform flag as RepairDetailRepository.requestRepairCommon.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json,true)
                .deleteNewContent(util.getAE(json)), true);
    }

    @Override
    public Observable<RepairDetailBean> requestRepairDetailForTask(HashMap post) {
        SSUtil util = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(post);
        // Uses postRepairOk, the endpoint RepairDetailRepository.requestRepairStatus also calls,
        // so both return a RepairDetailBean.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, json,true)
                .postRepairOk(util.getAE(json)));
    }
}
