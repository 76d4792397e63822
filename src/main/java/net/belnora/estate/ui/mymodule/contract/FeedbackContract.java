/*
 * Bundles the types for a feedback-style form post. The presenter's submit takes a
 * String-to-String map, the model's postForm accepts a raw HashMap and returns an Observable of
 * CommonResponse, and onSubmitResult hands the response to the view.
 */
package net.belnora.estate.ui.mymodule.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.baselibrary.basebean.CommonResponse;

import rx.Observable;

public class FeedbackContract {
    public interface View extends BaseView {
        void onSubmitResult(CommonResponse response);

    }

    public interface Model extends BaseModel {
        Observable<CommonResponse> postForm(HashMap map);
    }

    public abstract static class Presenter extends BasePresenter<View, Model> {
        public abstract void submit(HashMap<String, String> map);
    }
}
