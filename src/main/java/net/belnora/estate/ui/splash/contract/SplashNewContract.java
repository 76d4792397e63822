package net.belnora.estate.ui.splash.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.AccessTokenBean;
import net.belnora.estate.bean.SplashNewBean;

import rx.Observable;

/**
 * Contract of the new splash screen: the access token request and the splash advert request.
 * Failures of either load reach the view through showError.
 */
public class SplashNewContract {

    public interface SplashNewModel extends BaseModel {

        Observable<AccessTokenBean> requestAccessToken(HashMap param);

        Observable<SplashNewBean> requestSplashNew(HashMap param);
    }

    public interface SplashNewView extends BaseView {

        void showAccessToken(AccessTokenBean accessTokenBean);

        void showSplashNew(SplashNewBean splashNewBean);

        void showError(String msg);

        void showMessage(String msg);
    }

    public static abstract class SplashNewPresenter extends BasePresenter<SplashNewView, SplashNewModel> {

        public abstract void loadSplashNew(HashMap<String, String> param);

        public abstract void loadAccessToken(HashMap<String, String> param);
    }
}
