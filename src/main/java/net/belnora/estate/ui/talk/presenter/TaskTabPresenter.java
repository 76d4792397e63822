/*
 * Loads the task tab list for the tab screen and hands the TaskTabListBean to showTaskTabs,
 * subscribing through an ErrorSubscriber registered with rxManager.
 */
package net.belnora.estate.ui.talk.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.TaskTabListBean;
import net.belnora.estate.ui.talk.task.TaskTabContract;

public class TaskTabPresenter extends TaskTabContract.Presenter {
    @Override
    public void loadTaskTabs(HashMap<String, String> maps, boolean loading) {
        // The caller's loading flag goes straight into the ErrorSubscriber constructor, so each
        // call chooses it.
        rxManager.add(model.requestTaskTabs(maps).subscribe(new ErrorSubscriber(context, loading) {
            @Override
            protected void onSuccess(Object data) {
                handleTaskTabs((TaskTabListBean) data);
            }

            @Override
            public void showErrorView() {
                super.showErrorView();
                // finishRefresh is called after the base error view handling, on the failure path
                // only; the success path calls just showTaskTabs.
                view.finishRefresh();
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort(message);
            }

            protected void handleTaskTabs(TaskTabListBean data) {
                view.showTaskTabs(data);
            }
        }));
    }
}
