/*
 * Loads three sets of data through the model, namely task categories, community projects and
 * repair statistics, and passes each reply to the view. Every request is tracked by rxManager and
 * uses an ErrorSubscriber without a loading indicator. A successful reply is cast to its bean type
 * and goes through an overridable handle method. Error handling differs by request: task-category
 * errors reach the view from both the error-view and the message callbacks, the project list shows
 * the generic error, and repair statistics only hide the loading state.
 */
package net.belnora.estate.ui.statistics.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.JoinCommunityProjectBean;
import net.belnora.estate.bean.RepairStatBean;
import net.belnora.estate.bean.TaskCategoryBean;
import net.belnora.estate.ui.statistics.contract.StatContract;

public class ProjectStatPresenter extends StatContract.StatPresenter {

    @Override
    public void loadTaskCategory(HashMap<String, String> params) {
        rxManager.add(model.fetchTaskCategory(params)
                .subscribe(new ErrorSubscriber(context, false) {
                    @Override
                    protected void onSuccess(Object response) {
                        handleTaskCategory((TaskCategoryBean) response);
                    }

                    @Override
                    public void showErrorView() {
                        super.showErrorView();
                        view.showTaskCategoryError();
                    }

                    @Override
                    public void onError(String message) {
                        // Unlike the other two requests, a message error here also notifies the
                        // view, so the category error state appears on either failure path.
                        ToastUitl.showShort(message);
                        view.showTaskCategoryError();
                    }
                }));
    }

    protected void handleTaskCategory(TaskCategoryBean bean) {
        view.showTaskCategory(bean);
    }


    @Override
    public void loadJoinCommunityProject(HashMap<String, String> params) {
        rxManager.add(model.fetchJoinCommunityProject(params)
                .subscribe(new ErrorSubscriber(context, false) {
                    @Override
                    protected void onSuccess(Object response) {
                        handleJoinCommunityProject((JoinCommunityProjectBean) response);
                    }

                    @Override
                    public void showErrorView() {
                        super.showErrorView();
                        // A project-list failure shows the generic error with an empty message.
                        view.showError("");
                    }

                    @Override
                    public void onError(String message) {
                        ToastUitl.showShort(message);
                    }
                }));
    }

    protected void handleJoinCommunityProject(JoinCommunityProjectBean bean) {
        view.showJoinCommunityProject(bean);
    }

    @Override
    public void loadRepairStat(HashMap<String, String> params) {
        rxManager.add(model.fetchRepairStat(params)
                .subscribe(new ErrorSubscriber(context, false) {
                    @Override
                    protected void onSuccess(Object response) {
                        handleRepairStat((RepairStatBean) response);
                    }
                    @Override
                    public void showErrorView() {
                        super.showErrorView();
                        // A repair-stat failure only hides the view's loading state; no error
                        // display is requested.
                        view.hideLoading();
                    }

                    @Override
                    public void onError(String message) {
                        ToastUitl.showShort(message);
                    }

                }));
    }

    /**
     * Subclasses can override this to adjust the repair statistics before display.
     */
    protected void handleRepairStat(RepairStatBean bean) {
        view.showRepairStat(bean);
    }
}
