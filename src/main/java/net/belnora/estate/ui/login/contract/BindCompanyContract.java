/*
 * Declares the model, view and presenter roles for logging in by password and binding a company.
 * The model returns one Observable per request built from a parameter map. The presenter exposes
 * matching methods that take String maps, and the view receives each result bean or a text
 * message.
 */
package net.belnora.estate.ui.login.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.BindCompanyBean;
import net.belnora.estate.bean.PasswordLoginBean;

import rx.Observable;

public class BindCompanyContract {

    public interface BindCompanyModel extends BaseModel {

        Observable<PasswordLoginBean> loginByPassword(HashMap hashMap);

        Observable<BindCompanyBean> bindCompany(HashMap hashMap);
    }

    public interface BindCompanyView extends BaseView {

        void showMessage(String message);

        void showPasswordLogin(PasswordLoginBean bean);

        void showBindCompany(BindCompanyBean bean);

        /**
         * This gives login failures their own callback, separate from the general showMessage.
         */
        void showLoginError(String message);
    }

    public static abstract class BindCompanyPresenter extends BasePresenter<BindCompanyView, BindCompanyModel> {

        public abstract void loginByPassword(HashMap<String, String> hashMap);

        public abstract void bindCompany(HashMap<String, String> hashMap);
    }
}
