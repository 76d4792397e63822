/*
 * Fetches two things through the model for a complaint-statistics view: the community project list
 * and the complaint statistics for the given parameters. Each request's subscription is added to
 * rxManager. On success the reply is cast to its bean type and passed to the view through a
 * protected handle method that a subclass can override. Failures show the message as a toast, and
 * the error-view callback tells the view which request failed.
 */
package net.belnora.estate.ui.statistics.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.ComplaintStatBean;
import net.belnora.estate.bean.JoinCommunityProjectBean;
import net.belnora.estate.ui.statistics.contract.ComplaintStatContract;

public class ComplaintStatPresenter extends ComplaintStatContract.ComplaintStatPresenter {
    @Override
    public void loadJoinCommunityProject(HashMap<String, String> params) {
        // The false argument takes the place of the showLoading flag that RepairListPresenter
        // passes, so no loading indicator is requested.
        rxManager.add(model.fetchJoinCommunityProject(params)
                .subscribe(new ErrorSubscriber(context, false) {
                    @Override
                    protected void onSuccess(Object response) {
                        handleJoinCommunityProject((JoinCommunityProjectBean) response);
                    }
                    @Override
                    public void showErrorView() {
                        super.showErrorView();
                        // A project-list failure uses the generic error display with an empty
                        // message.
                        view.showError("");
                    }

                    @Override
                    public void onError(String message) {
                        ToastUitl.showShort(message);
                    }
                }));
    }

    protected void handleJoinCommunityProject(JoinCommunityProjectBean response) {
        view.showJoinCommunityProject(response);
    }

    @Override
    public void loadComplaintStat(HashMap<String, String> params, boolean showLoading) {
        rxManager.add(model.fetchComplaintStat(params)
                .subscribe(new ErrorSubscriber(context, false) {
                    @Override
                    protected void onSuccess(Object response) {
                        handleComplaintStat((ComplaintStatBean) response);
                    }

                    @Override
                    public void showErrorView() {
                        super.showErrorView();
                        // Complaint-stat failures have their own view callback, separate from the
                        // project-list error.
                        view.showComplaintStatError();
                    }

                    @Override
                    public void onError(String message) {
                        ToastUitl.showShort(message);
                    }

                }));
    }

    /**
     * Hook for handling the statistics before they are displayed; this version only forwards them
     * to the view.
     */
    protected void handleComplaintStat(ComplaintStatBean response) {
        view.showComplaintStat(response);
    }
}
