/*
 * Contract for loading a JoinComBean: the presenter passes request parameters to fetchJoinCom,
 * then reports either the bean through showJoinCom or a failure message through showError.
 */
package net.belnora.estate.ui.JoinCommunity.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.JoinComBean;

import rx.Observable;

public class JoinComContract {

    public interface JoinComView extends BaseView {
        void showJoinCom(JoinComBean joinCom);

        void showError(String msg);
    }

    public interface JoinComModel extends BaseModel {
        Observable<JoinComBean> fetchJoinCom(HashMap params);
    }

    public static abstract class JoinComPresenter extends BasePresenter<JoinComView, JoinComModel> {
        /**
         * isShowLoading is forwarded to the subscriber that handles the request, so each caller
         * picks it per call.
         */
        public abstract void loadJoinCom(HashMap<String, String> params, boolean isShowLoading);
    }
}
