/*
 * Sends the request map to the model and passes the resulting bean to the view's showReadDetail;
 * on failure it shows the message as a toast and calls hideLoading. The subscription goes into
 * rxManager so it ends with the presenter. The caller must set context first, because the
 * subscriber is built with it.
 */
package net.belnora.estate.ui.announcement.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.EnterpriseNoticeDetailReadBean;
import net.belnora.estate.ui.announcement.notice.EnterpriseNoticeDetailContract;

/**
 * Loads who has (or has not) read an enterprise notice.
 */
public class EnterpriseNoticeDetailPresenter extends EnterpriseNoticeDetailContract.EnterpriseNoticeDetailPresenter {

    @Override
    public void loadDetail(HashMap<String, String> map) {
        rxManager.add(model.requestReadDetail(map).subscribe(new ErrorSubscriber<EnterpriseNoticeDetailReadBean>(context, true) {
            @Override
            protected void onSuccess(EnterpriseNoticeDetailReadBean bean) {
                view.showReadDetail(bean);
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
                view.hideLoading();
            }
        }));
    }
}
