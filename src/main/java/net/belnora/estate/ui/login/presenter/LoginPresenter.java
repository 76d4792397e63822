/*
 * Presenter behind PasswordLoginContract, driving the app-info check, password login, captcha and
 * company binding through the inherited model. Each method subscribes an anonymous ErrorSubscriber
 * built from the inherited context, adds the subscription to rxManager, casts the success object
 * to the bean its model method is typed for, and hands it to one view method. Failures are routed
 * per request: the app-info check toasts and warns, login and binding show a plain message, and
 * the captcha uses its own error method. The class keeps no state of its own beyond what it
 * inherits.
 */
package net.belnora.estate.ui.login.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.APPInfoBean;
import net.belnora.estate.bean.BindCompanyBean;
import net.belnora.estate.bean.PasswordLoginBean;
import net.belnora.estate.ui.login.contract.PasswordLoginContract;

public class LoginPresenter extends PasswordLoginContract.PasswordLoginPresenter{
    /**
     * As in AppInfoPresenterImpl, only this request passes true to ErrorSubscriber; the other three
     * use the one-argument form.
     */
    @Override
    public void getAppInfo(HashMap<String, String> map) {
        rxManager.add(model.getAppInfo(map)
                .subscribe(new ErrorSubscriber(context, true) {
                    @Override
                    protected void onSuccess(Object SUCCESS) {
                        // The cast matches the Observable<APPInfoBean> type of model.getAppInfo; a
                        // different emitted type would throw ClassCastException.
                        onAppInfo((APPInfoBean) SUCCESS);
                    }

                    protected void onAppInfo(APPInfoBean bean) {
                        view.showAppInfo(bean);
                    }

                    // Both error paths here show a toast, unlike AppInfoPresenterImpl, but failures
                    // with a code still never reach the view.
                    @Override
                    public void onError(int code, String msg) {
                        ToastUitl.showShort("获取版本更新接口失败");
                        // The log line records the code and message that the toast leaves out.
                        LogUtils.loge("getAppVersionRequest::code::" + code + "，msg::" + msg);
                    }

                    @Override
                    public void onError(String status) {
                        ToastUitl.showShort("获取版本更新接口失败");
                        // Status failures reach the view as a warning, not through showMessage as
                        // the login and binding errors do.
                        view.showWarning(status);
                    }
                })
        );
    }



    @Override
    public void loginByPassword(HashMap<String, String> map) {
        // Same flow as CompanyBindPresenter.loginByPassword, except that a failure goes to
        // showMessage instead of showLoginError.
        rxManager.add(model.loginByPassword(map)
                .subscribe(new ErrorSubscriber(context) {
                    @Override
                    protected void onSuccess(Object SUCCESS) {
                        onPasswordLogin((PasswordLoginBean) SUCCESS);
                    }

                    protected void onPasswordLogin(PasswordLoginBean bean) {
                        view.showPasswordLogin(bean);
                    }

                    @Override
                    public void onError(String status) {
                        view.showMessage(status);
                    }
                })
        );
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
                        // Captcha failures use showCodeError, whereas the equivalent in
                        // AuthPresenter calls showSendCodeError.
                        view.showCodeError(status);
                    }
                })
        );
    }

    @Override
    public void bindCompany(HashMap<String, String> map) {
        // Identical to CompanyBindPresenter.bindCompany: the bean goes to showBindCompany and
        // failures go to showMessage.
        rxManager.add(model.bindCompany(map)
                .subscribe(new ErrorSubscriber(context) {
                    @Override
                    protected void onSuccess(Object SUCCESS) {
                        onBindCompany((BindCompanyBean) SUCCESS);
                    }

                    protected void onBindCompany(BindCompanyBean bean) {
                        view.showBindCompany(bean);
                    }

                    @Override
                    public void onError(String status) {
                        view.showMessage(status);
                    }
                })
        );
    }

}
