/*
 * Backs the task supervisor screen with three remote calls: posting a task, fetching supervisors
 * and uploading files. The two map-based methods serialize the map to JSON once, build the
 * ApiService from that string and send its getAE form as the request argument, then wrap the
 * Observable with applySchedulers. The upload path uses neither JSON nor SSUtil.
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
import net.belnora.estate.bean.PostRepairBean;
import net.belnora.estate.bean.SupervisorBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.talk.task.TaskSupervisorContract;
import net.belnora.estate.utils.MultipartUtils;

import okhttp3.MultipartBody;

import rx.Observable;

public class PostRepairRepository implements TaskSupervisorContract.Model {
    @Override
    public Observable<PostRepairBean> requestPostRepair(HashMap map) {
        SSUtil sSUtil = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.applySchedulers(
                ApiClient
                        .createService(ApiService.class, json)
                        .postTask(sSUtil.getAE(json))
        );
    }

    @Override
    public Observable<SupervisorBean> requestSupervisor(HashMap map) {
        SSUtil sSUtil = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(map);
        return RxTransformers.applySchedulers(
                ApiClient
                        .createService(ApiService.class, json)
                        .fetchTaskSupervisor(sSUtil.getAE(json))
        );
    }

    @Override
    public Observable<UploadBean> requestUpload(List<File> files) {
        // The files go into a single multipart body. The service is then created with an empty
        // string and false rather than JSON, and uploadFile receives a fixed string constant as
        // its second argument.
        MultipartBody multipartBody = MultipartUtils.createMultipartBody(files);
        return RxTransformers
                .applySchedulers(ApiClient
                        .createService(ApiService.class, "", false)
                        .uploadFile(multipartBody, "ZipoggcG2SxYrRXMC130CYlVwqwgwTBFUya0zJempMs="));
    }
}
