/*
 * Declares the MVP contract for the home screen's badge data. The Model fetches red points, door
 * keys and app info and posts a read status, each as an RxJava Observable. The View shows each
 * result type plus error and warning messages.
 */
package net.belnora.estate.ui.main.contract;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.APPInfoBean;
import net.belnora.estate.bean.DoorKeysBean;
import net.belnora.estate.bean.RedPointBean;

import rx.Observable;

public class HomeRedPointContract {

    public interface HomeRedPointModel extends BaseModel{
        Observable<RedPointBean> fetchRedPoints(HashMap map);
        Observable<DoorKeysBean> fetchDoorKeys(HashMap map);
        Observable<APPInfoBean> fetchAppInfo(HashMap map);
        Observable<CommonResponse> postReadStatus(HashMap map);
    }

    /**
     * Errors and warnings arrive through separate string callbacks, so the view can treat them
     * differently, and hideLoading is a hook separate from the results.
     */
    public interface HomeRedPointView extends BaseView{
        void showRedPoints(RedPointBean response);
        void showDoorKeys(DoorKeysBean response);
        void showAppInfo(APPInfoBean response);
        void showError(String errorMessage);
        void showWarning(String warningMessage);
        void hideLoading();
    }

    /**
     * loadRedPoints and loadRedPointsRefresh both exist; the second adds an isRefresh flag.
     */
    public static abstract class HomeRedPointPresenter extends BasePresenter<HomeRedPointView, HomeRedPointModel>{
        public abstract void loadRedPoints(HashMap<String, String> map);
        public abstract void loadRedPointsRefresh(HashMap<String, String> map, boolean isRefresh);
        public abstract void loadDoorKeys(HashMap<String, String> map);
        public abstract void loadAppInfo(HashMap<String, String> map);
    }

}
