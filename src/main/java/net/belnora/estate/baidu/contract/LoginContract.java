/*
 * Groups the three MVP roles for login. The model turns request parameters into RxJava
 * Observables, the presenter subscribes to them, and the view receives the parsed results or error
 * callbacks. The presenter is a BasePresenter typed with this view and model, so subclasses reach
 * both through the base class. Verify, login and bind each have a success and an error callback on
 * the view, while upload has only a success callback.
 */
package net.belnora.estate.baidu.contract;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.estate.bean.BindCompanyBean;
import net.belnora.estate.bean.PasswordLoginBean;
import net.belnora.estate.bean.UploadBean;

import rx.Observable;

/**
 * controller(主导者-MVP模式)
 */

public class LoginContract {
    public interface LoginModel extends BaseModel {

        Observable<PasswordLoginBean> loginWithPassword(HashMap params);


        Observable<CommonResponse> requestVerify(HashMap params);

        Observable<UploadBean> uploadFiles(List<File> file);

        Observable<BindCompanyBean> bindCompany(HashMap params);


    }

    public interface LoginView extends BaseView {

        void onLoginSuccess(PasswordLoginBean loginBean);

        /**
         * Carries a numeric code as well as a message, whereas onBindCompanyError receives only
         * the message.
         */
        void onLoginError(int code, String message);

        void onVerifySuccess(CommonResponse commonResponse);

        void onVerifyError(int code, String message);

        void onUploadSuccess(UploadBean commonResponse);

        void onBindCompanySuccess(BindCompanyBean commonResponse);

        void onBindCompanyError(String message);
    }

    public abstract static class LoginPresenter extends BasePresenter<LoginView, LoginModel> {
        public abstract void requestVerify(final HashMap<String, String> params);

        public abstract void loginWithPassword(final HashMap<String, String> params);

        public abstract void uploadFiles(List<File> files);


        public abstract void bindCompany(final HashMap<String, String> params);

    }
}
