/*
 * Declares the contract for a task home view that loads task categories, red-point markers and
 * company tasks, each as an RxJava Observable from the Model. The View adds showLoading and
 * hideLoading alongside those results. The abstract Presenter binds this View and Model via
 * BasePresenter's type parameters.
 */
package net.belnora.estate.ui.talk.task;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.CompanyTaskBean;
import net.belnora.estate.bean.TaskCategoryBean;
import net.belnora.estate.bean.TaskRedPointBean;

import rx.Observable;

/**
 * Each Presenter load pairs with one Model request and one View show method.
 */
public class TaskHomeContract {
    public interface Model extends BaseModel {

        Observable<TaskCategoryBean> requestTaskCategories(HashMap options);

        Observable<TaskRedPointBean> requestTaskRedPoints(HashMap options);

        Observable<CompanyTaskBean> requestCompanyTasks(HashMap options);
    }

    public interface View extends BaseView {

        void showTaskCategories(TaskCategoryBean taskCategoryBean);

        void showTaskRedPoints(TaskRedPointBean taskRedPointBean);

        void showCompanyTasks(CompanyTaskBean companyTaskBean);

        void showLoading();

        void hideLoading();
    }

    /**
     * The three loads each take their own option map, and this contract imposes no order among
     * them. The View here has no error callback, only loading hooks next to the three result
     * methods.
     */
    public static abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadTaskCategories(HashMap<String, String> options);
        public abstract void loadTaskRedPoints(HashMap<String, String> options);
        public abstract void loadCompanyTasks(HashMap<String, String> options);
    }
}
