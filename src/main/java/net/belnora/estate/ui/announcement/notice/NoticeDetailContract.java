/*
 * Declares the notice detail contract that EnnenterpriseNoticeDetailActivity implements as its
 * view. The model offers three Observable requests: the detail, a refreshed detail and a comment
 * submit. The presenter exposes load, reload and sendComment, and the view receives the detail
 * bean, a loading state and the text of an added comment.
 */
package net.belnora.estate.ui.announcement.notice;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.estate.bean.NoticeDetailBean;

import rx.Observable;

/**
 * 公告详细
 */
public class NoticeDetailContract {


    /**
     * 详细
     */
    public interface NoticeDetailView extends BaseView{

        void showNoticeDetail(NoticeDetailBean bean);

        void showLoadingState();

        /**
         * Receives a comment's text once it has been added, so the view can show it without a
         * reload.
         */
        void onCommentAdded(String content);

    }

    public interface NoticeDetailModel extends BaseModel{

       Observable<NoticeDetailBean> requestNoticeDetail(HashMap map);

       Observable<NoticeDetailBean> requestNoticeDetailRefresh(HashMap map);

       Observable<CommonResponse> requestCommentSubmit(HashMap map);

    }

    public static abstract class NoticeDetailPresenter extends BasePresenter<NoticeDetailView, NoticeDetailModel> {

        public abstract void loadNoticeDetail(HashMap<String,String> map);

        /**
         * msg travels apart from the request map so the comment text can be handed back to the
         * view.
         */
        public abstract void sendComment(HashMap<String,String> map,String msg);

        public abstract void reloadNoticeDetail(HashMap<String, String> map);

    }
}
