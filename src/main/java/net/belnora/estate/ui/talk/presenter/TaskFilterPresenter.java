/*
 * Loads task filter options for the filter screen and passes the resulting TaskFilterBean to
 * showTaskFilters. The request goes through an ErrorSubscriber on the shared context, which is
 * registered with rxManager.
 */
package net.belnora.estate.ui.talk.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.TaskFilterBean;
import net.belnora.estate.ui.talk.task.TaskFilterContract;

public class TaskFilterPresenter extends TaskFilterContract.Presenter {
    @Override
    public void loadTaskFilters(HashMap<String, String> maps) {
        rxManager.add(model.requestTaskFilters(maps).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object data) {
                handleTaskFilters((TaskFilterBean) data);
            }

            @Override
            public void showErrorView() {
                // The base error view handling runs first, and then the view is told the filter
                // load failed; plain error messages are only toasted.
                super.showErrorView();
                view.showFiltersError();
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort(message);
            }

            protected void handleTaskFilters(TaskFilterBean data) {
                view.showTaskFilters(data);
            }
        }));
    }
}
