/*
 * Loads a news approval result through model.requestApply and hands it to view.showApply. The
 * subscription is registered on rxManager, and errors are handled by an ErrorSubscriber built on
 * context.
 */
package net.belnora.estate.ui.news.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.NewsApplyBean;
import net.belnora.estate.ui.news.contract.NewsApplyContract;

public class NewsApplyPresenterImpl extends NewsApplyContract.NewsApplyPresenter {

    @Override
    public void loadApply(HashMap<String, String> parmas) {
        rxManager.add(model.requestApply(parmas).subscribe(new ErrorSubscriber<NewsApplyBean>(context) {
            @Override
            protected void onSuccess(NewsApplyBean t) {
                handleSuccess(t);
            }

            @Override
            public void onError(String msg) {
                // Unlike the community news detail presenter, this override only toasts the
                // message and makes no call on the view.
                ToastUitl.showShort(msg);
            }

            protected void handleSuccess(NewsApplyBean t) {
                view.showApply(t);
            }
        }));
    }

}
