/*
 * Turns the presenter's parameter map into two network calls, one for the contact tree and one for
 * sending a chat message. Each call is returned as an Observable that does nothing until it is
 * subscribed. Both methods take the same steps: the map becomes JSON, and that JSON is used to
 * build the ApiService. The same JSON, run through SSUtil.getAE, is sent as the request body, and
 * RxTransformers.handleResult then wraps the response.
 */
package net.belnora.estate.ui.contacts.model;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.CompanyContactBean;
import net.belnora.estate.bean.ComplaintChatBean;
import net.belnora.estate.ui.contacts.contract.ContactsContract;

import rx.Observable;

public class ContactsModelImpl implements ContactsContract.ContactsModel {

    /**
     * The company contact tree, or the persons matching "search".
     */
    @Override
    public Observable<CompanyContactBean> requestContacts(HashMap params) {
        SSUtil ss = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(params);
        ApiService apiService = ApiClient.createService(ApiService.class, json);


        return RxTransformers.handleResult(apiService.fetchCompanyContacts(ss.getAE(json)));
    }

    /**
     * Sends a chat message to a contact.
     */
    @Override
    public Observable<ComplaintChatBean> requestSendChat(HashMap params) {
        SSUtil ss = new SSUtil();
        String json = GsonUtils.getInstance().GsonFromHashMap(params);
        ApiService apiService = ApiClient.createService(ApiService.class, json);


        return RxTransformers.handleResult(apiService.postChat(ss.getAE(json)));
    }
}
