/*
 * Defines the contract for submitting a join application: the presenter sends a parameter map to
 * the model's requestApply observable and hands the resulting CommonResponse to the view's
 * showApplyResult.
 */
package net.belnora.estate.ui.JoinCommunity.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.baselibrary.basebean.CommonResponse;

import rx.Observable;

public class JoinApplyContract {

    public interface JoinApplyView extends BaseView {
        void showApplyResult(CommonResponse response);
    }

    public interface JoinApplyModel extends BaseModel {
        /**
         * Takes a raw HashMap, while the presenter's submitApply takes HashMap<String, String>, so
         * the typed map passes straight through.
         */
        Observable<CommonResponse> requestApply(HashMap map);
    }

    public static abstract class JoinApplyPresenter extends BasePresenter<JoinApplyView, JoinApplyModel> {
        public abstract void submitApply(HashMap<String, String> params, boolean isShowLoading);
    }
}
