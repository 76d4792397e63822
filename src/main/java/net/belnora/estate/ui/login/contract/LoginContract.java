/*
 * Declares the roles for code-based login. The model offers login and a common request, each
 * returning an Observable built from a parameter map. The presenter mirrors both with String maps,
 * and the view gets the login bean, the common response or message text.
 */
package net.belnora.estate.ui.login.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.estate.bean.LoginBean;

import rx.Observable;

public class LoginContract {

    public interface LoginModel extends BaseModel {

        Observable<LoginBean> login(HashMap hashMap);

        Observable<CommonResponse> sendCommonRequest(HashMap hashMap);
    }

    public interface LoginView extends BaseView {

        void showLogin(LoginBean bean);

        void showCommonResponse(CommonResponse bean);

        void showMessage(String message);

        /**
         * This gives failures of the common request (the send-code step) a callback separate from
         * general messages.
         */
        void showSendCodeError(String message);
    }

    public static abstract class LoginPresenter extends BasePresenter<LoginView, LoginModel> {

        public abstract void loginRequest(HashMap<String, String> hashMap);

        public abstract void sendCommonRequest(HashMap<String, String> hashMap);
    }
}
