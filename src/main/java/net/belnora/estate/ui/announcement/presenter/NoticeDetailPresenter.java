package net.belnora.estate.ui.announcement.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.NoticeDetailBean;
import net.belnora.estate.ui.announcement.notice.NoticeDetailContract;

/**
 * Presenter for the notice detail: the community detail (loadNoticeDetail), the enterprise detail
 * (reloadNoticeDetail) and the enterprise comment (sendComment).
 */
public class NoticeDetailPresenter extends NoticeDetailContract.NoticeDetailPresenter {

    /**
     * Community notice detail through the plain bulletin-detail endpoint.
     */
    @Override
    public void loadNoticeDetail(HashMap<String, String> map) {
        rxManager.add(model.requestNoticeDetailRefresh(map).subscribe(new ErrorSubscriber<NoticeDetailBean>(context, true) {
            @Override
            protected void onSuccess(NoticeDetailBean bean) {
                view.showNoticeDetail(bean);
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }

            @Override
            public void showErrorView() {
                view.showLoadingState();
            }
        }));
    }

    /**
     * On success the view gets back the text that was sent, not a server bean.
     */
    @Override
    public void sendComment(HashMap<String, String> map, final String msg) {
        rxManager.add(model.requestCommentSubmit(map).subscribe(new ErrorSubscriber<CommonResponse>(context, true) {
            @Override
            protected void onSuccess(CommonResponse response) {
                view.onCommentAdded(msg);
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort(message);
            }
        }));
    }

    /**
     * Enterprise notice detail through the enterprise bulletin-detail endpoint.
     */
    @Override
    public void reloadNoticeDetail(HashMap<String, String> map) {
        rxManager.add(model.requestNoticeDetail(map).subscribe(new ErrorSubscriber<NoticeDetailBean>(context, true) {
            @Override
            protected void onSuccess(NoticeDetailBean bean) {
                view.showNoticeDetail(bean);
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }

            @Override
            public void showErrorView() {
                view.showLoadingState();
            }
        }));
    }
}
