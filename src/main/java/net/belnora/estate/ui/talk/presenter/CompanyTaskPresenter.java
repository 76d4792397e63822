/*
 * Fetches company tasks, task categories and task red-point data for the task home screen, and
 * passes each result to the view. Each load method asks the model for an observable, subscribes an
 * ErrorSubscriber built from the shared context, and registers that subscription with rxManager.
 * On success the untyped data is cast to the matching bean and handed to one view method, and
 * error messages are shown as short toasts. The three loads share no state, so they can be called
 * in any order.
 */
package net.belnora.estate.ui.talk.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.CompanyTaskBean;
import net.belnora.estate.bean.TaskCategoryBean;
import net.belnora.estate.bean.TaskRedPointBean;
import net.belnora.estate.ui.talk.task.TaskHomeContract;

public class CompanyTaskPresenter extends TaskHomeContract.Presenter {
    @Override
    public void loadCompanyTasks(HashMap<String, String> maps) {
        // The cast in onSuccess assumes requestCompanyTasks emits a CompanyTaskBean; any other
        // type throws ClassCastException.
        rxManager.add(model.requestCompanyTasks(maps).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object data) {
                handleCompanyTasks((CompanyTaskBean) data);
            }

            @Override
            public void showErrorView() {
                // The base error view handling runs first, and then the view's loading indicator
                // is hidden.
                super.showErrorView();
                view.hideLoading();
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort(message);
            }

            protected void handleCompanyTasks(CompanyTaskBean data) {
                view.showCompanyTasks(data);
            }
        }));
    }

    @Override
    public void loadTaskCategories(HashMap<String, String> maps) {
        // Unlike the other two loads, this subscriber does not override showErrorView, so
        // hideLoading is never called from here when the load fails.
        rxManager.add(model.requestTaskCategories(maps).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object data) {
                handleTaskCategories((TaskCategoryBean) data);
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort(message);
            }

            protected void handleTaskCategories(TaskCategoryBean data) {
                view.showTaskCategories(data);
            }
        }));
    }

    @Override
    public void loadTaskRedPoints(HashMap<String, String> maps) {
        // As with company tasks, a failed red-point load both runs the base error view handling
        // and hides the loading indicator.
        rxManager.add(model.requestTaskRedPoints(maps).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object data) {
                handleTaskRedPoints((TaskRedPointBean) data);
            }

            @Override
            public void showErrorView() {
                super.showErrorView();
                view.hideLoading();
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort(message);
            }

            protected void handleTaskRedPoints(TaskRedPointBean data) {
                view.showTaskRedPoints(data);
            }
        }));
    }
}
