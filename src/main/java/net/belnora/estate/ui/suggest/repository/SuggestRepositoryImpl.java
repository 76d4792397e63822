/*
 * Wraps nine complaint-detail API calls as RxJava observables. Every method except uploadFiles
 * serializes its parameter map to JSON, builds the service from that JSON and passes the string
 * SSUtil.getAE returns for it as the call argument. Calls whose response is a plain CommonResponse
 * go through RxHelper.wrap with a true flag; the rest return BaseRespose envelopes that
 * RxHelper.wrap unwraps to their payload type. The class keeps no state, so the calls need no
 * particular order.
 */
package net.belnora.estate.ui.suggest.repository;

import com.cwj.security.securitylib.SSUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseRespose;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxHelper;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.ComplaintChatBean;
import net.belnora.estate.bean.SuggestChatBean;
import net.belnora.estate.bean.SuggestDetailBean;
import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.suggest.contract.SuggestDetailContract;
import net.belnora.estate.utils.MultipartUtils;

import okhttp3.MultipartBody;

import rx.Observable;

/**
 * description 描述 投诉详情实现
 *
 */

public class SuggestRepositoryImpl implements SuggestDetailContract.SuggestDetailModel {

    /**
     * This method and fetchSuggestDetail use the two-argument createService; every later method
     * that takes a parameter map passes true as a third argument.
     */
    @Override
    public Observable<SuggestChatBean> fetchChatRecords(HashMap params) {

        SSUtil ssUtil = new SSUtil();

        ApiService apiService = ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(params));
        Observable<BaseRespose<SuggestChatBean>> observable = apiService.fetchComplaintChat(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(params)));
        return RxHelper.wrap(observable);
    }

    @Override
    public Observable<SuggestDetailBean> fetchSuggestDetail(HashMap params) {

        SSUtil ssUtil = new SSUtil();

        ApiService apiService = ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(params));
        Observable<BaseRespose<SuggestDetailBean>> observable = apiService.fetchComplaintDetail(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(params)));
        return RxHelper.wrap(observable);
    }

    /**
     * Sends the request to updateInvalidComplaint and yields the SuggestDetailBean carried in its
     * response.
     */
    @Override
    public Observable<SuggestDetailBean> fetchSuggestDetailById(HashMap params) {

        SSUtil ssUtil = new SSUtil();

        ApiService apiService = ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(params), true);
        Observable<BaseRespose<SuggestDetailBean>> observable = apiService.updateInvalidComplaint(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(params)));
        return RxHelper.wrap(observable);
    }

    /**
     * Skips the JSON step: MultipartUtils packs the files into one multipart body, the service is
     * built with an empty string and false, and a fixed string literal is sent with the body in
     * place of per-call parameters.
     */
    @Override
    public Observable<UploadBean> uploadFiles(List<File> uploadFiles) {

        MultipartBody requestBody = MultipartUtils.buildMultipartBody(uploadFiles);

        ApiService apiService = ApiClient.createService(ApiService.class, "", false);
        Observable<BaseRespose<UploadBean>> observable = apiService.uploadFile(requestBody, "ZipoggcG2SxYrRXMC130CYlVwqwgwTBFUya0zJempMs=");
        return RxHelper.wrap(observable);
    }

    /**
     * Posts through postComplaintChat and unwraps the ComplaintChatBean from the envelope.
     */
    @Override
    public Observable<ComplaintChatBean> fetchComplaintChat(HashMap params) {

        SSUtil ssUtil = new SSUtil();

        ApiService apiService = ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(params), true);
        Observable<BaseRespose<ComplaintChatBean>> observable = apiService.postComplaintChat(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(params)));
        return RxHelper.wrap(observable);
    }

    /**
     * Calls deleteNewContent, whose response is a bare CommonResponse, so it uses the two-argument
     * wrap like the other CommonResponse calls.
     */
    @Override
    public Observable<CommonResponse> submitCloseSuggest(HashMap params) {

        SSUtil ssUtil = new SSUtil();

        ApiService apiService = ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(params), true);
        Observable<CommonResponse> observable = apiService.deleteNewContent(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(params)));
        return RxHelper.wrap(observable, true);
    }

    /**
     * Sends the request to postComplaintToRepair and returns its bare CommonResponse through the
     * two-argument wrap.
     */
    @Override
    public Observable<CommonResponse> submitEvaluation(HashMap params) {

        SSUtil ssUtil = new SSUtil();

        ApiService apiService = ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(params), true);
        Observable<CommonResponse> observable = apiService.postComplaintToRepair(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(params)));
        return RxHelper.wrap(observable, true);
    }

    /**
     * Fetches through fetchRepairInfoTransfer and unwraps the TransferRepairBean payload.
     */
    @Override
    public Observable<TransferRepairBean> fetchTransferRepair(HashMap params) {

        SSUtil ssUtil = new SSUtil();

        ApiService apiService = ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(params), true);
        Observable<BaseRespose<TransferRepairBean>> observable = apiService.fetchRepairInfoTransfer(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(params)));
        return RxHelper.wrap(observable);
    }

    /**
     * Sends the request to updateComplaintConfirm and returns its bare CommonResponse through the
     * two-argument wrap.
     */
    @Override
    public Observable<CommonResponse> submitReply(HashMap params) {
        SSUtil ssUtil = new SSUtil();

        ApiService apiService = ApiClient.createService(ApiService.class, GsonUtils.getInstance().GsonFromHashMap(params), true);
        Observable<CommonResponse> observable = apiService.updateComplaintConfirm(ssUtil.getAE(GsonUtils.getInstance().GsonFromHashMap(params)));
        return RxHelper.wrap(observable, true);
    }
}
