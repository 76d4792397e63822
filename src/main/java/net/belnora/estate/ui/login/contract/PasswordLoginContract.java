/*
 * Declares the roles for the password login screen. Its model, view and presenter combine four
 * requests: password login, the common request, company binding and app info. Each model method
 * returns an Observable built from a parameter map, and the presenter mirrors each with a String
 * map. Besides one result callback per request, the view has separate callbacks for warning,
 * success, code error and general message text, so each outcome can be shown differently.
 */
package net.belnora.estate.ui.login.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.estate.bean.APPInfoBean;
import net.belnora.estate.bean.BindCompanyBean;
import net.belnora.estate.bean.PasswordLoginBean;

import rx.Observable;

public class PasswordLoginContract {

    public interface PasswordLoginModel extends BaseModel {

        Observable<PasswordLoginBean> loginByPassword(HashMap hashMap);

        Observable<CommonResponse> sendCommonRequest(HashMap hashMap);

        Observable<BindCompanyBean> bindCompany(HashMap hashMap);

        /**
         * Here the app info request is named getAppInfo, while AppInfoContract's model names the
         * same bean request requestAppInfo.
         */
        Observable<APPInfoBean> getAppInfo(HashMap hashMap);
    }

    public interface PasswordLoginView extends BaseView {

        void showMessage(String message);

        void showPasswordLogin(PasswordLoginBean bean);

        void showCommonResponse(CommonResponse bean);

        void showBindCompany(BindCompanyBean bean);

        void showAppInfo(APPInfoBean bean);

        void showWarning(String message);

        void showSuccess(String message);

        /**
         * This gives code-related failures their own callback, separate from showWarning and
         * showMessage.
         */
        void showCodeError(String message);
    }

    public static abstract class PasswordLoginPresenter extends BasePresenter<PasswordLoginView, PasswordLoginModel> {

        public abstract void loginByPassword(HashMap<String, String> hashMap);

        public abstract void sendCommonRequest(HashMap<String, String> hashMap);

        public abstract void bindCompany(HashMap<String, String> hashMap);

        public abstract void getAppInfo(HashMap<String, String> hashMap);
    }
}
