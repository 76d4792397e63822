/*
 * Declares the view, model and presenter contract for a notice's read and receive detail. The
 * model returns an Observable of the read bean for a request map, the presenter's loadDetail
 * starts that request, and the view receives the bean or a hideLoading call.
 */
package net.belnora.estate.ui.announcement.notice;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.estate.bean.EnterpriseNoticeDetailReadBean;

import rx.Observable;

public class EnterpriseNoticeDetailContract {

    /**
     * Unlike the other views in these contracts, this one does not extend BaseView and declares
     * only its own two callbacks.
     */
    public interface EnterpriseNoticeDetailView{

        void showReadDetail(EnterpriseNoticeDetailReadBean bean);

        void hideLoading();

    }


    public interface EnterpriseNoticeDetailModel extends BaseModel{

        Observable<EnterpriseNoticeDetailReadBean> requestReadDetail(HashMap map);

    }


    public abstract static class EnterpriseNoticeDetailPresenter extends BasePresenter<EnterpriseNoticeDetailView,EnterpriseNoticeDetailModel>{

        /**
         * 查看公告详细接收详情
         */
        public abstract void loadDetail(HashMap<String,String> map);


    }
}
