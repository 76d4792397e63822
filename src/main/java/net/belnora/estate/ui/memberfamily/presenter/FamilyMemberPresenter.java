/*
 * Connects the family member screen to its model. Each method subscribes to a model request,
 * registers the subscription with rxManager and sends the result to the view. Successful responses
 * go to showCommunityList or showMemberList, and error text appears as a short toast.
 * showErrorView also passes an empty string to the view. The isLoading flag is handed straight to
 * ErrorSubscriber.
 */
package net.belnora.estate.ui.memberfamily.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.FamilyMemberCommunityListBean;
import net.belnora.estate.bean.FamilyMemberListBean;
import net.belnora.estate.ui.memberfamily.contract.FamilyMemberContract;

/**
 * 功能：业主成员
 */

public class FamilyMemberPresenter extends FamilyMemberContract.FamilyMemberPresenter {

    @Override
    public void getCommunityList(HashMap<String, String> param, boolean isLoading) {
        rxManager.add(model.requestCommunityList(param).subscribe(new ErrorSubscriber<FamilyMemberCommunityListBean>(context, isLoading) {

            @Override
            protected void onSuccess(FamilyMemberCommunityListBean bean) {
                handleSuccess(bean);
            }

            // Lives only inside this anonymous subscriber, so onSuccess just forwards to it.
            protected void handleSuccess(FamilyMemberCommunityListBean data) {
                view.showCommunityList(data);
            }

            @Override
            public void onError(String errorText) {
                ToastUitl.showShort(errorText);
            }


            // Runs the base behaviour first and then signals the view with an empty string, so the
            // view shows its error state without text of its own.
            @Override
            public void showErrorView() {
                super.showErrorView();
                view.showError("");
            }
        }));
    }

    @Override
    public void getMemberList(HashMap<String, String> param, boolean isLoading) {
        rxManager.add(model.requestMemberList(param).subscribe(new ErrorSubscriber<FamilyMemberListBean>(context, isLoading) {

            @Override
            protected void onSuccess(FamilyMemberListBean bean) {
                handleSuccess(bean);
            }

            protected void handleSuccess(FamilyMemberListBean data) {
                view.showMemberList(data);
            }

            @Override
            public void onError(String errorText) {
                ToastUitl.showShort(errorText);
            }


            // Here the view is signalled through showMessage, not through showError as in
            // getCommunityList.
            @Override
            public void showErrorView() {
                super.showErrorView();
                view.showMessage("");
            }
        }));
    }
}
