/*
 * Contract for three separate submissions. Each of submitFirst, submitSecond and submitThird has a
 * matching model call returning an RxJava Observable of CommonResponse. Only the first step has a
 * message callback; the second and third report only through their CommonResponse callbacks, so
 * any message text for them must be read from the response.
 */
package net.belnora.estate.ui.mymodule.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.baselibrary.basebean.CommonResponse;

import rx.Observable;

public class TripleSubmitContract {
    public interface View extends BaseView {
        void onFirstResult(CommonResponse response);
        void onFirstMessage(String msg);
        void onSecondResult(CommonResponse response);
        void onThirdResult(CommonResponse response);
    }

    public interface Model extends BaseModel {
        Observable<CommonResponse> postFirst(HashMap map);

        Observable<CommonResponse> postSecond(HashMap map);

        Observable<CommonResponse> postThird(HashMap map);
    }

    public abstract static class Presenter extends BasePresenter<View, Model> {
        public abstract void submitFirst(HashMap<String, String> map);

        public abstract void submitSecond(HashMap<String, String> map);

        public abstract void submitThird(HashMap<String, String> map);
    }
}
