/*
 * Serves the join-community detail screen with five requests. Four of them share one pattern: the
 * map becomes JSON, that JSON goes to createService, its SSUtil.getAE form becomes the call
 * argument, and RxTransformers.transform wraps the result. upload instead builds a multipart body
 * from files and passes no map at all. submitJoinModel adds a true flag to both createService and
 * transform.
 */
package net.belnora.estate.ui.JoinCommunity.model;

import com.cwj.security.securitylib.SSUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.JoinCommunityChatBean;
import net.belnora.estate.bean.JoinCommunityInfoBean;
import net.belnora.estate.bean.JoinPostChatInfoBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.JoinCommunity.contract.JoinCommunityContract;
import net.belnora.estate.utils.MultipartUtils;

import okhttp3.MultipartBody;

import rx.Observable;

/**
 * 加入小区具体项目model
 */

public class JoinCommunityModel implements JoinCommunityContract.JoinCommunityModel{
    @Override
    public Observable<JoinCommunityInfoBean> fetchInfo(HashMap map) {
        SSUtil ss = new SSUtil();
        // A new SSUtil is created per call, so no state is shared between requests.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(map)).fetchJoinCommunityItem(ss.getAE(GsonUtils.getInstance().GsonFromHashMap(map))));
    }

    @Override
    public Observable<JoinCommunityChatBean> fetchChat(HashMap map) {
        SSUtil ss = new SSUtil();
        return RxTransformers.transform(ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(map)).fetchJoinCommunityChat(ss.getAE(GsonUtils.getInstance().GsonFromHashMap(map))));
    }

    @Override
    public Observable<JoinPostChatInfoBean> fetchPostChat(HashMap map) {
        SSUtil ss = new SSUtil();
        return RxTransformers.transform(ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(map)).postJoinCommunityChat(ss.getAE(GsonUtils.getInstance().GsonFromHashMap(map))));
    }

    @Override
    public Observable<UploadBean> upload(List<File> files) {
        // MultipartUtils turns the whole list into one multipart body, and nothing here goes
        // through getAE.
        MultipartBody multipartBody = MultipartUtils.toMultipartBody(files);
        // The service is created with an empty string and false in place of request JSON.
        // uploadFile's second argument is a fixed string constant, not derived from the files.
        return RxTransformers.transform(ApiClient.createService(ApiService.class, "", false).uploadFile(multipartBody, "ZipoggcG2SxYrRXMC130CYlVwqwgwTBFUya0zJempMs="));
    }

    @Override
    public Observable<CommonResponse> submitJoinModel(HashMap map) {
        SSUtil ss = new SSUtil();
        // Only this method in the file passes true to createService, and, like AgreeRefuseModel,
        // it also passes true to transform. It sends the getAE form of the map's JSON to
        // deleteNewContent.
        return RxTransformers.transform(ApiClient.createService(ApiService.class,GsonUtils.getInstance().GsonFromHashMap(map), true).deleteNewContent(ss.getAE(GsonUtils.getInstance().GsonFromHashMap(map))),true);
    }
}
