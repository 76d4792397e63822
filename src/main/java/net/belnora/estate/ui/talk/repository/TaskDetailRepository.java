/*
 * Backs the task detail screen with ten remote calls: detail, chat, the receive, finish and cancel
 * actions, upload, reloaded detail, image deletion, repair detail and evaluation. Every map-based
 * method turns the map into JSON with GsonUtils and hands that JSON to ApiClient.createService. It
 * then sends the getAE form of the JSON to one ApiService endpoint and returns the Observable
 * wrapped by RxTransformers.applySchedulers. The calls share no state, and each creates its own
 * SSUtil. Upload is the one path that sends a multipart body instead of JSON.
 */
package net.belnora.estate.ui.talk.repository;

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
import net.belnora.estate.ui.talk.task.TaskDetailContract;
import net.belnora.estate.utils.MultipartUtils;

import okhttp3.MultipartBody;

import rx.Observable;

public class TaskDetailRepository implements TaskDetailContract.Model {

    @Override
    public Observable<TaskDetailBean> requestTaskDetail(HashMap map) {
        SSUtil ssUtil = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.applySchedulers(
                ApiClient.createService(ApiService.class,
                        json).fetchTaskDetail(ssUtil.getAE(json)));
    }

    @Override
    public Observable<TaskDetailChatBean> requestTaskChat(HashMap map) {
        SSUtil ssUtil = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.applySchedulers(
                ApiClient.createService(ApiService.class,
                        json).postTaskChat(ssUtil.getAE(json)));
    }

    @Override
    public Observable<CommonResponse> requestReceiveTask(HashMap map) {
        SSUtil ssUtil = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(map);
        // These three CommonResponse calls pass true as a second argument to applySchedulers, as
        // do requestDeleteTaskImage and requestEvaluate. The methods here that return a bean use
        // the one-argument form.
        return RxTransformers.applySchedulers(
                ApiClient.createService(ApiService.class,
                        json).updateTask(ssUtil.getAE(json))
                , true);
    }

    @Override
    public Observable<CommonResponse> requestFinishTask(HashMap map) {
        SSUtil ssUtil = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.applySchedulers(
                ApiClient.createService(ApiService.class,
                        json).updateTaskOk(ssUtil.getAE(json))
                , true);
    }

    @Override
    public Observable<CommonResponse> requestCancelTask(HashMap map) {
        SSUtil ssUtil = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(map);
        // The cancel action goes to updateTaskApproval.
        return RxTransformers.applySchedulers(
                ApiClient.createService(ApiService.class,
                        json).updateTaskApproval(ssUtil.getAE(json))
                , true);
    }

    @Override
    public Observable<UploadBean> requestUpload(List<File> files) {
        // The service is created with an empty string and false instead of JSON, and a fixed
        // string constant travels with the multipart body.
        MultipartBody multipartBody = MultipartUtils.createMultipartBody(files);
        return RxTransformers
                .applySchedulers(ApiClient
                        .createService(ApiService.class, "", false)
                        .uploadFile(multipartBody, "ZipoggcG2SxYrRXMC130CYlVwqwgwTBFUya0zJempMs="));
    }

    @Override
    public Observable<TaskDetailBean> requestReloadTaskDetail(HashMap map) {
        SSUtil ssUtil = new SSUtil();
        // From here on, the service is built with the three-argument createService and true. The
        // map is serialized twice, once for createService and once for getAE.
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class,
                GsonUtils.getInstance().GsonFromHashMap(map), true)
                .fetchReloadedTaskDetail(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(map))));
    }

    @Override
    public Observable<CommonResponse> requestDeleteTaskImage(HashMap map) {
        SSUtil ssUtil = new SSUtil();
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class,
                GsonUtils.getInstance().GsonFromHashMap(map), true)
                .deleteNewContent(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(map))), true);
    }

    @Override
    public Observable<RepairDetailBean> requestRepairDetail(HashMap map) {
        SSUtil ssUtil = new SSUtil();
        // This one posts to postRepairOk and returns a RepairDetailBean rather than a
        // CommonResponse.
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class,
                GsonUtils.getInstance().GsonFromHashMap(map), true)
                .postRepairOk(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(map))));
    }

    @Override
    public Observable<CommonResponse> requestEvaluate(HashMap map) {
        SSUtil ssUtil = new SSUtil();
        // Evaluation is sent to postTaskCompletion.
        return RxTransformers.applySchedulers(ApiClient.createService(ApiService.class,
                GsonUtils.getInstance().GsonFromHashMap(map), true)
                .postTaskCompletion(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(map))), true);
    }
}
