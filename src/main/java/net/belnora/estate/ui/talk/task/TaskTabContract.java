/*
 * Declares the contract for a task tab list that can be reloaded or extended. One Model request
 * returns an RxJava Observable of TaskTabListBean, and the View receives the list and a
 * finishRefresh signal.
 */
package net.belnora.estate.ui.talk.task;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.TaskTabListBean;

import rx.Observable;

public class TaskTabContract {
    public interface Model extends BaseModel {
        Observable<TaskTabListBean> requestTaskTabs(HashMap options);
    }

    public interface View extends BaseView {
        void showTaskTabs(TaskTabListBean tabListBean);

        void finishRefresh();

    }

    public static abstract class Presenter extends BasePresenter<TaskTabContract.View, TaskTabContract.Model> {
        /**
         * isLoadMoreData tells the implementation whether this call adds to the list or reloads
         * it. Besides showTaskTabs, finishRefresh is the View's only completion hook.
         */
        public abstract void loadTaskTabs(HashMap<String, String> options, boolean isLoadMoreData);
    }
}
