/*
 * Runs the contact requests of ContactsModel and hands each result or error to ContactsView. Every
 * subscription is added to rxManager. A success goes to the matching show method, and any error
 * message goes to showError.
 */
package net.belnora.estate.ui.contacts.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.CompanyContactBean;
import net.belnora.estate.bean.ComplaintChatBean;
import net.belnora.estate.ui.contacts.contract.ContactsContract;

public class ContactsPresenter extends ContactsContract.ContactsPresenter {

    /**
     * A failed connection goes to showLoadError, so the screen can offer a retry.
     */
    @Override
    public void loadContacts(HashMap<String, String> map) {
        // The true argument shows the loading dialog for a tree load, while the one-argument form
        // in loadContactsSilently leaves it out.
        rxManager.add(model.requestContacts(map).subscribe(new ErrorSubscriber<CompanyContactBean>(context, true) {
            @Override
            protected void onSuccess(CompanyContactBean bean) {
                view.showCompanyContacts(bean);
            }

            @Override
            public void onError(String msg) {
                view.showError(msg);
            }

            // Only this load overrides showErrorView, so the name search and the chat send report
            // failures through showError alone.
            @Override
            public void showErrorView() {
                view.showLoadError();
            }
        }));
    }

    @Override
    public void loadContactsSilently(HashMap<String, String> map) {
        rxManager.add(model.requestContacts(map).subscribe(new ErrorSubscriber<CompanyContactBean>(context) {
            @Override
            protected void onSuccess(CompanyContactBean bean) {
                view.showContactsSilently(bean);
            }

            @Override
            public void onError(String msg) {
                view.showError(msg);
            }
        }));
    }

    @Override
    public void loadComplaintChat(HashMap<String, Object> map, boolean isShowDialog) {
        // isShowDialog is passed straight through, so the caller decides whether a send shows the
        // loading dialog.
        rxManager.add(model.requestSendChat(map).subscribe(new ErrorSubscriber<ComplaintChatBean>(context, isShowDialog) {
            @Override
            protected void onSuccess(ComplaintChatBean bean) {
                view.showComplaintChat(bean);
            }

            @Override
            public void onError(String msg) {
                view.showError(msg);
            }
        }));
    }
}
