/*
 * Groups the three MVP roles for the finished-application detail screen. fetchApplyFinishDetail
 * takes string parameters, requestApplyFinishDetail returns an Observable of
 * ApplyFinishDetailBean, and showApplyFinishDetail receives that bean type.
 */
package net.belnora.estate.ui.repair.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.ApplyFinishDetailBean;

import rx.Observable;

public class ApplyFinishDetailContract {

    public interface ApplyFinishDetailView extends BaseView {
        void showApplyFinishDetail(ApplyFinishDetailBean bean);
    }

    public interface ApplyFinishDetailModel extends BaseModel {
        /**
         * The model takes a raw HashMap and the presenter takes a HashMap<String, String>, so a
         * typed map passes straight through.
         */
        Observable<ApplyFinishDetailBean> requestApplyFinishDetail(HashMap postParams);
    }

    public static abstract class ApplyFinishDetailPresenter extends BasePresenter<ApplyFinishDetailView, ApplyFinishDetailModel> {
        public abstract void fetchApplyFinishDetail(HashMap<String, String> postParams);
    }

}
