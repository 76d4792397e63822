/*
 * Presenter for the company-binding screen, pairing password login with the bind call. Both
 * methods subscribe to the inherited model's Observable with an ErrorSubscriber built from the
 * inherited context, register the subscription with rxManager, and pass either the cast success
 * bean or the error status to the view. Neither overrides the coded onError that
 * AppInfoPresenterImpl uses.
 */
package net.belnora.estate.ui.login.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.BindCompanyBean;
import net.belnora.estate.bean.PasswordLoginBean;
import net.belnora.estate.ui.login.contract.BindCompanyContract;

public class CompanyBindPresenter extends BindCompanyContract.BindCompanyPresenter {

    @Override
    public void loginByPassword(HashMap<String, String> map) {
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
                        // Login failures use showLoginError, while binding failures below fall
                        // back to the generic showMessage.
                        view.showLoginError(status);
                    }
                })
        );
    }

    @Override
    public void bindCompany(HashMap<String, String> map) {
        rxManager.add(model.bindCompany(map)
                .subscribe(new ErrorSubscriber(context) {
                    @Override
                    protected void onSuccess(Object SUCCESS) {
                        // Relies on model.bindCompany emitting BindCompanyBean; the Object-typed
                        // callback needs the cast.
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
