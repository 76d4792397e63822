/*
 * Presenter for the splash screen that starts the model's splash and access-token requests and
 * routes each result to the view. Each subscription is added to rxManager. Every failure,
 * including a data_sn mismatch, is shown to the user as a short toast and is never passed to the
 * view.
 */
package net.belnora.estate.ui.splash.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.AccessTokenBean;
import net.belnora.estate.bean.SplashBean;
import net.belnora.estate.ui.splash.contract.SplashContract;

public class SplashPresenter extends SplashContract.SplashPresenter {

    @Override
    public void loadSplash(HashMap<String, String> param) {
        // The subscription is kept in rxManager with the presenter's other subscriptions; a
        // successful SplashBean goes through handleSplash straight to view.showSplash.
        rxManager.add(model.requestSplash(param).subscribe(new ErrorSubscriber<SplashBean>(context, false) {
            @Override
            protected void onSuccess(SplashBean t) {
                handleSplash(t);
            }

            /**
             * 请求数据成功后，方法会被回调，到时候可以直接处理数据
             *
             * @param fleetListBean
             */
            protected void handleSplash(SplashBean fleetListBean) {
                view.showSplash(fleetListBean);
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort(message);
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

                // The stored data_sn is read through SPUtils, using the default given here when
                // none is stored, and turned into a String for the comparison below.
                String data_sn = SPUtils.get(BaseApplication.getAppContext(), "data_sn", "12345678").toString();

                // The token reaches the view only when the response's data_sn equals the stored
                // value. On a mismatch only a toast asking the user to retry appears, and the view
                // gets no callback at all.
                if (fleetListBean.getData_sn().equals(data_sn))
                view.showAccessToken(fleetListBean);
                else
                ToastUitl.showShort("获取数据失败！请重试");
            }

            @Override
            public void onError(String message) {
                // Request errors reach the user only as a toast with the error message;
                // view.showError is not called here.
                ToastUitl.showShort(message);
            }
        }));
    }

}
