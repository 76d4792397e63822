/*
 * Contract for loading a JoinCommunityProjectBean: the presenter passes the parameter map to
 * fetchProject, then gives the bean to showProject or signals failure through showError.
 */
package net.belnora.estate.ui.JoinCommunity.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.JoinCommunityProjectBean;

import rx.Observable;

public class JoinProjectContract {
    public interface JoinProjectView extends BaseView {
        void showProject(JoinCommunityProjectBean result);

        void showError(String msg);
    }

    public interface JoinProjectModel extends BaseModel {
        Observable<JoinCommunityProjectBean> fetchProject(HashMap params);
    }

    public static abstract class JoinProjectPresenter extends BasePresenter<JoinProjectView, JoinProjectModel> {
        /**
         * Takes typed HashMap<String, String> params while the model accepts a raw HashMap, so the
         * implementation forwards the map as it is.
         */
        public abstract void loadProject(HashMap<String, String> params, boolean isShowLoading);
    }
}
