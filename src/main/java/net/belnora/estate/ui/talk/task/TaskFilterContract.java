/*
 * Declares the contract for loading task filter options, with one Model request returning an
 * RxJava Observable of TaskFilterBean. The View can show the filters, a loading state or an error,
 * and the Presenter has one load method bound to this View and Model.
 */
package net.belnora.estate.ui.talk.task;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.TaskFilterBean;

import rx.Observable;

public class TaskFilterContract {
    public interface Model extends BaseModel {

        Observable<TaskFilterBean> requestTaskFilters(HashMap options);

    }

    public interface View extends BaseView {

        void showTaskFilters(TaskFilterBean filterBean);

        void showLoading();

        void showFiltersError();
    }

    public static abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadTaskFilters(HashMap<String, String> options);
    }
}
