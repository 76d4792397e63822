/*
 * Loads a community news detail and routes the outcome to the view. loadDetail subscribes to
 * model.requestDetail and registers the subscription with rxManager. An ErrorSubscriber built on
 * the presenter's context splits the result into onSuccess and onError.
 */
package net.belnora.estate.ui.news.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.CommunityNewsDetailBean;
import net.belnora.estate.ui.news.contract.NewsDetailContract;

public class CommunityNewsDetailPresenterImpl extends NewsDetailContract.NewsDetailPresenter {

    @Override
    public void loadDetail(HashMap<String, String> parmas) {
        rxManager.add(model.requestDetail(parmas).subscribe(new ErrorSubscriber<CommunityNewsDetailBean>(context) {
            @Override
            protected void onSuccess(CommunityNewsDetailBean t) {
                handleSuccess(t);
            }

            @Override
            public void onError(String msg) {
                // On failure the same message goes both to the view through showMessage and to a
                // short toast.
                view.showMessage(msg);
                ToastUitl.showShort(msg);
            }

            // handleSuccess is a helper inside the subscriber; onSuccess forwards to it, and it
            // hands the bean unchanged to view.showDetail.
            protected void handleSuccess(CommunityNewsDetailBean t) {
                view.showDetail(t);
            }

        }));
    }

}
