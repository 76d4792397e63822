/*
 * Implements ChatServerContract.ChatServerModel with network calls that each build an ApiService
 * through ApiClient.createService, call one endpoint and wrap the result with
 * RxTransformers.transform. The JSON calls pass the serialized map to createService, and pass the
 * output of ssUtil.getAE on that JSON to the endpoint. uploadFiles sends a multipart body instead.
 * No fields are kept, and each call builds its own SSUtil.
 */
package net.belnora.estate.ui.main.remote;

import com.cwj.security.securitylib.SSUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.ChatServerListBean;
import net.belnora.estate.bean.ComplaintChatBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.main.contract.ChatServerContract;
import net.belnora.estate.utils.MultipartUtils;

import okhttp3.MultipartBody;

import rx.Observable;

public class ChatApiImpl implements ChatServerContract.ChatServerModel {
    /**
     * 获取全部的数据
     *
     * @param filters 过滤条件MAP集合
     */
    @Override
    public Observable<ChatServerListBean> fetchServers(HashMap filters) {
        // The map is serialized twice on the next line, so it must not change in between, or
        // createService and ssUtil.getAE get different strings.
        SSUtil ssUtil = new SSUtil();
        return RxTransformers.transform(ApiClient.createService(ApiService.class,
                GsonUtils.getInstance().GsonFromHashMap(filters)).fetchChatList(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(filters))));
    }

    @Override
    public Observable<UploadBean> uploadFiles(List<File> files) {
        MultipartBody body = MultipartUtils.toMultipartBody(files);
        String data = "";
        // Uploads carry no JSON. createService gets the empty data string, false and 20000, and
        // uploadFile gets the multipart body plus a fixed string argument.
        return RxTransformers.transform(ApiClient.createService(ApiService.class,data,false,20000)
                .uploadFile(body,"ZipoggcG2SxYrRXMC130CYlVwqwgwTBFUya0zJempMs="));
    }

    @Override
    public Observable<ComplaintChatBean> fetchComplaints(HashMap data) {
        SSUtil ssUtil = new SSUtil();
        // fetchComplaints sends its map to the postChat endpoint, with true as the third
        // createService argument.
        return RxTransformers.transform(ApiClient.createService(ApiService.class,GsonUtils.getInstance().GsonFromHashMap(data),true)
                .postChat(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(data))));
    }

    @Override
    public Observable<CommonResponse> postChat(HashMap data) {
        SSUtil ssUtil = new SSUtil();
        // postChat goes to deleteNewContent. Like every CommonResponse call in these files, it
        // passes true as the second argument to transform.
        return RxTransformers.transform(ApiClient.createService(ApiService.class,GsonUtils.getInstance().GsonFromHashMap(data),true)
                .deleteNewContent(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(data))),true);
    }

}
