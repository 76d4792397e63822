package net.belnora.estate.ui.announcement.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.NoticeBean;
import net.belnora.estate.ui.announcement.notice.NoticeActionContract;
import net.belnora.estate.view.spinner.PopupInfo;

/**
 * Presenter for the notice list: the enterprise notice list (loadNotice), the community notice
 * list (submitNotice) and the community popup (loadPopup).
 */
public class NoticeListPresenter extends NoticeActionContract.NoticeActionPresenter {

    /**
     * Enterprise notices. The result goes to showNoticeResult; a failed connection to hideProgress.
     */
    @Override
    public void loadNotice(HashMap<String, String> map, boolean isShowLoading) {
        rxManager.add(model.fetchNoticeSummary(map).subscribe(new ErrorSubscriber<NoticeBean>(context, isShowLoading) {
            @Override
            protected void onSuccess(NoticeBean bean) {
                view.showNoticeResult(bean);
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }

            @Override
            public void showErrorView() {
                view.hideProgress();
            }
        }));
    }

    /**
     * Community notices of the chosen housing project. The result goes to showNotice.
     */
    @Override
    public void submitNotice(HashMap<String, String> map) {
        rxManager.add(model.fetchNotice(map).subscribe(new ErrorSubscriber<NoticeBean>(context) {
            @Override
            protected void onSuccess(NoticeBean bean) {
                view.showNotice(bean);
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }
        }));
    }

    /**
     * The housing projects for the popup. A failed connection goes to showProgress.
     */
    @Override
    public void loadPopup(HashMap<String, String> map) {
        rxManager.add(model.fetchPopup(map).subscribe(new ErrorSubscriber<PopupInfo>(context, true) {
            @Override
            protected void onSuccess(PopupInfo popupInfo) {
                view.showPopup(popupInfo);
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }

            @Override
            public void showErrorView() {
                view.showProgress();
            }
        }));
    }
}
