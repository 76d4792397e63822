package net.belnora.estate.ui.splash.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.AccessTokenBean;
import net.belnora.estate.bean.SplashBean;

import rx.Observable;

/**
 * Contract of the first splash screen: the access token request and the splash request, each
 * shown through its own view callback.
 */
public class SplashContract {

    public interface SplashModel extends BaseModel {

        Observable<AccessTokenBean> requestAccessToken(HashMap param);

        Observable<SplashBean> requestSplash(HashMap param);
    }

    public interface SplashView extends BaseView {

        void showSplash(SplashBean splashBean);

        void showAccessToken(AccessTokenBean accessTokenBean);
    }

    public static abstract class SplashPresenter extends BasePresenter<SplashView, SplashModel> {

        public abstract void loadSplash(HashMap<String, String> param);

        public abstract void loadAccessToken(HashMap<String, String> param);
    }
}
