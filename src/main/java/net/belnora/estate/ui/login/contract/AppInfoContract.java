/*
 * Declares the three roles of the app version request. The model turns a request map into an
 * Observable of APPInfoBean, the view receives either the bean or a message, and the presenter
 * exposes getAppInfo. FaceLoginActivity implements the view side.
 */
package net.belnora.estate.ui.login.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.APPInfoBean;

import rx.Observable;

public class AppInfoContract {

    public interface AppInfoModel extends BaseModel {

        /**
         * The raw HashMap parameter accepts the presenter's String-to-String map without
         * conversion.
         */
        Observable<APPInfoBean> requestAppInfo(HashMap map);
    }

    public interface AppInfoView extends BaseView {

        void showMessage(String message);

        void showAppInfo(APPInfoBean bean);
    }

    public static abstract class AppInfoPresenter extends BasePresenter<AppInfoView, AppInfoModel> {

        public abstract void getAppInfo(HashMap<String, String> map);

    }
}
