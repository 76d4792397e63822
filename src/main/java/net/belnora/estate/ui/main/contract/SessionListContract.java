/*
 * Declares the MVP contract for a session list. The Model fetches sessions and company contacts
 * and posts mark-read and delete requests, each as an RxJava Observable. The View receives results
 * plus empty, error, loading and refresh-finished signals.
 */
package net.belnora.estate.ui.main.contract;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.CompanyContactBean;
import net.belnora.estate.bean.SessionListHomeBean;

import rx.Observable;

public class SessionListContract {

    public interface SessionListModel extends BaseModel{
        Observable<SessionListHomeBean> fetchSessions(HashMap map);
        Observable<CommonResponse> postMarkRead(HashMap map);
        Observable<CommonResponse> postDelete(HashMap map);
        Observable<CompanyContactBean> fetchContacts(HashMap map);
    }

    /**
     * Delete results arrive through showDeleteResult rather than showResponse, even though both
     * carry a CommonResponse, which keeps the two outcomes apart.
     */
    public interface SessionListView extends BaseView{
        void showResponse(CommonResponse response);
        void showContacts(CompanyContactBean response);
        void showSessions(SessionListHomeBean response);
        void showDeleteResult(CommonResponse response);
        void showEmpty();
        void showError(String errorMessage);
        void hideLoading();
        void finishRefresh();
    }

    /**
     * Each presenter method takes a String-keyed map, and the refresh variant adds an isRefresh
     * flag.
     */
    public static abstract class SessionListPresenter extends BasePresenter<SessionListView, SessionListModel>{
        public abstract void loadSessions(HashMap<String, String> map);
        public abstract void loadSessionsRefresh(HashMap<String, String> map, boolean isRefresh);
        public abstract void markRead(HashMap<String, String> map);
        public abstract void deleteSession(HashMap<String, String> map);
    }

}
