package net.belnora.estate.ui.main.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.HomeWorkBean;

import rx.Observable;

/**
 * This is the home work screen's contract: one fetch call, one display callback, and showLoadError
 * for a failed load.
 */
public class HomeWorkContract {

    public interface HomeWorkModel extends BaseModel{
        Observable<HomeWorkBean> fetchHomeWork(HashMap map);
    }

    public interface HomeWorkView extends BaseView{
        void showHomeWork(HomeWorkBean response);
        void showLoadError();
    }

    public static abstract class HomeWorkPresenter extends BasePresenter<HomeWorkView, HomeWorkModel>{
        /**
         * isRefresh is passed on each load, and the model call itself takes no such flag.
         */
        public abstract void loadHomeWork(HashMap<String, String> map, boolean isRefresh);
    }

}
