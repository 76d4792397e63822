/*
 * Connects each contract call to the model. It subscribes an ErrorSubscriber to the model's
 * Observable, hands the Subscription to rxManager, and forwards results to the view. On success
 * the untyped result is cast to the expected bean before the matching view method is called, so
 * any other response type would throw ClassCastException. Verify and login report failures through
 * the two-argument onError with a code, and bind through the message-only onError. Upload shows
 * the message as a short toast instead of calling the view.
 */
package net.belnora.estate.baidu.presenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.baidu.contract.LoginContract;
import net.belnora.estate.bean.BindCompanyBean;
import net.belnora.estate.bean.PasswordLoginBean;
import net.belnora.estate.bean.UploadBean;

/**
 * presenter层（连接M与V），实现主导器
 */

public class LoginPresenterImpl extends LoginContract.LoginPresenter {


    @Override
    public void requestVerify(HashMap<String, String> params) {
        // rxManager, model, view and context are inherited from BasePresenter; the Subscription is
        // handed to rxManager rather than kept in this class.
        rxManager.add(model.requestVerify(params).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object result) {
                deliverVerify((CommonResponse) result);
            }

            protected void deliverVerify(CommonResponse response) {
                view.onVerifySuccess(response);
            }

            @Override
            public void onError(int code, String message) {
                view.onVerifyError(code,message);
            }

            // This message-only error overload is left empty, so errors delivered through it
            // produce no view callback.
            @Override
            public void onError(String message) {

            }
        }));
    }

    @Override
    public void loginWithPassword(HashMap<String, String> params) {
        rxManager.add(model.loginWithPassword(params).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object result) {
                deliverLogin((PasswordLoginBean) result);
            }

            protected void deliverLogin(PasswordLoginBean loginBean) {
                view.onLoginSuccess(loginBean);
            }

            @Override
            public void onError(int code, String message) {
                view.onLoginError(code, message);
            }

            @Override
            public void onError(String message) {
            }
        }));
    }

    @Override
    public void uploadFiles(List<File> files) {
        // Unlike the other calls, this subscriber is built with two extra boolean arguments (true,
        // false), and no code-carrying onError is overridden.
        rxManager.add(model.uploadFiles(files).subscribe(new ErrorSubscriber(context, true, false) {
            @Override
            protected void onSuccess(Object result) {
                deliverUpload((UploadBean) result);
            }

            protected void deliverUpload(UploadBean uploadBean) {
                view.onUploadSuccess(uploadBean);
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort(message);
            }
        }));
    }


    @Override
    public void bindCompany(HashMap<String, String> params) {
        rxManager.add(model.bindCompany(params).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object result) {
                deliverBind((BindCompanyBean) result);
            }

            protected void deliverBind(BindCompanyBean bindCompanyBean) {
                view.onBindCompanySuccess(bindCompanyBean);
            }

            @Override
            public void onError(String message) {
                view.onBindCompanyError(message);
            }
        }));
    }

}
