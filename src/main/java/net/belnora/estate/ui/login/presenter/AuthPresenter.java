/*
 * Presenter for the login screen: it sends login and captcha requests through the inherited model,
 * adds each subscription to rxManager, and hands results to the view. Each request gets its own
 * anonymous ErrorSubscriber, which casts the success object to the expected bean and routes a
 * failure status to a view method.
 */
package net.belnora.estate.ui.login.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.ui.login.contract.LoginContract;

public class AuthPresenter extends LoginContract.LoginPresenter{
    @Override
    public void loginRequest(HashMap<String, String> map) {
        rxManager.add(model.login(map).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object SUCCESS) {
                // The cast holds because model.login is typed Observable<LoginBean>; any other
                // emitted object would throw ClassCastException.
                onLogin((LoginBean) SUCCESS);
            }

            protected void onLogin(LoginBean bean) {
                view.showLogin(bean);
            }

            @Override
            public void onError(String status) {
                view.showMessage(status);
            }
        }));
    }

    @Override
    public void sendCommonRequest(HashMap<String, String> map) {
        rxManager.add(model.sendCommonRequest(map)
                .subscribe(new ErrorSubscriber(context) {
                    @Override
                    protected void onSuccess(Object SUCCESS) {
                        onCommonResponse((CommonResponse) SUCCESS);
                    }

                    protected void onCommonResponse(CommonResponse response) {
                        view.showCommonResponse(response);
                    }

                    @Override
                    public void onError(String status) {
                        // Captcha failures go to showSendCodeError rather than the generic
                        // showMessage used for login.
                        view.showSendCodeError(status);
                    }
                })
        );
    }
}
