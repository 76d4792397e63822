/*
 * Contract for two separate submissions on one screen. submitFirst and submitSecond each have a
 * matching model call that returns an Observable of CommonResponse. Each step reports to its own
 * pair of view callbacks: one for the full response and one for a plain message string.
 */
package net.belnora.estate.ui.mymodule.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.baselibrary.basebean.CommonResponse;

import rx.Observable;

public class SyncContract {
    public interface View extends BaseView {
        void onFirstResult(CommonResponse response);

        void onFirstMessage(String msg);

        void onSecondResult(CommonResponse response);

        void onSecondMessage(String msg);
    }

    public interface Model extends BaseModel {
        Observable<CommonResponse> postFirst(HashMap map);

        Observable<CommonResponse> postSecond(HashMap map);
    }

    public abstract static class Presenter extends BasePresenter<View, Model> {
        public abstract void submitFirst(HashMap<String, String> map);

        public abstract void submitSecond(HashMap<String, String> map);
    }
}
