package net.belnora.estate.ui.splash.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.AccessTokenBean;
import net.belnora.estate.bean.SplashNewBean;
import net.belnora.estate.ui.splash.contract.SplashNewContract;

/**
 * Both loads report failures through the view's error callback, showError, and never through a
 * toast.
 */
public class SplashNewPresenter extends SplashNewContract.SplashNewPresenter {

    @Override
    public void loadSplashNew(HashMap<String, String> param) {
        // The subscription is added to rxManager, which both loads share.
        rxManager.add(model.requestSplashNew(param).subscribe(new ErrorSubscriber<SplashNewBean>(context, false) {
            @Override
            protected void onSuccess(SplashNewBean t) {
                handleSplashNew(t);
            }

            /**
             * 请求数据成功后，方法会被回调，到时候可以直接处理数据
             *
             * @param fleetListBean
             */
            protected void handleSplashNew(SplashNewBean fleetListBean) {
                view.showSplashNew(fleetListBean);
            }

            @Override
            public void onError(String message) {
                view.showError(message);
            }
        }));
    }

    @Override
    public void loadAccessToken(HashMap<String, String> param) {
        rxManager.add(model.requestAccessToken(param).subscribe(new ErrorSubscriber<AccessTokenBean>(context, false) {
            @Override
            protected void onSuccess(AccessTokenBean t) {
                handleAccessToken(t);
            }

            /**
             * 请求数据成功后，方法会被回调，到时候可以直接处理数据
             *
             * @param fleetListBean
             */
            protected void handleAccessToken(AccessTokenBean fleetListBean) {

                // The stored data_sn, or "12345678" when none is saved.
                String data_sn = SPUtils.get(BaseApplication.getAppContext(), "data_sn", "12345678").toString();

                // The token reaches the view only when the response's data_sn equals the stored
                // value. On a mismatch showError runs instead, so
                // the view still gets a result.
                if (fleetListBean.getData_sn().equals(data_sn))
                    view.showAccessToken(fleetListBean);
                else
                    view.showError("data_sn mismatch");
            }

            @Override
            public void onError(String message) {
                view.showError(message);
            }
        }));
    }

}
