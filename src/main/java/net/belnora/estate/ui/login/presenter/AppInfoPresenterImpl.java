/*
 * Presenter that requests app info through the inherited model and forwards the result to the
 * view. The subscription is registered with rxManager, and success, coded failures and status
 * failures each take a different path.
 */
package net.belnora.estate.ui.login.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.APPInfoBean;
import net.belnora.estate.ui.login.contract.AppInfoContract;

public class AppInfoPresenterImpl extends AppInfoContract.AppInfoPresenter {
    @Override
    public void getAppInfo(HashMap<String, String> map) {
        // Unlike the login, captcha and binding requests, this one passes true to ErrorSubscriber.
        rxManager.add(model.requestAppInfo(map)
                .subscribe(new ErrorSubscriber(context,true) {
                    @Override
                    protected void onSuccess(Object SUCCESS) {
                        onAppInfo((APPInfoBean) SUCCESS);
                    }

                    protected void onAppInfo(APPInfoBean bean) {
                        view.showAppInfo(bean);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failure that arrives with a code is only logged, so the view hears
                        // nothing of it.
                        LogUtils.loge("getAppVersionRequest::code::" + code + "，msg::" + msg);
                    }

                    @Override
                    public void onError(String status) {
                        view.showMessage(status);
                    }
                })
        );
    }
}
