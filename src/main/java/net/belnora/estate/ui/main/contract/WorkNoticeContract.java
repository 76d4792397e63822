/*
 * Declares the MVP contract for work notices. The Model fetches notices, a notice index and
 * company contacts and posts a notice action, each as an RxJava Observable. The View shows each
 * result, an empty state and a hideLoading hook.
 */
package net.belnora.estate.ui.main.contract;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.CompanyContactBean;
import net.belnora.estate.bean.WorkNoticeBean;
import net.belnora.estate.bean.WorkNoticeIndexBean;

import rx.Observable;

public class WorkNoticeContract {

    public interface WorkNoticeModel extends BaseModel{
        Observable<WorkNoticeBean> fetchNotices(HashMap map);
        Observable<WorkNoticeIndexBean> fetchNoticeIndex(HashMap map);
        Observable<CompanyContactBean> fetchContacts(HashMap map);
        Observable<CommonResponse> postNoticeAction(HashMap map);
    }

    /**
     * showResponse takes the CommonResponse type that postNoticeAction returns, while notices, the
     * index and contacts each have their own typed callback.
     */
    public interface WorkNoticeView extends BaseView{
        void showResponse(CommonResponse response);
        void showContacts(CompanyContactBean response);
        void showNotice(WorkNoticeBean response);
        void showNoticeIndex(WorkNoticeIndexBean response);
        void showEmpty();
        void hideLoading();
    }

    /**
     * Notices and the notice index each have a plain load and a variant that adds an isRefresh
     * flag; all take String-keyed maps.
     */
    public static abstract class WorkNoticePresenter extends BasePresenter<WorkNoticeView, WorkNoticeModel>{
        public abstract void loadNotices(HashMap<String, String> map);
        public abstract void loadNoticesRefresh(HashMap<String, String> map, boolean isRefresh);
        public abstract void loadNoticeIndex(HashMap<String, String> map);
        public abstract void loadNoticeIndexRefresh(HashMap<String, String> map, boolean isRefresh);
    }

}
