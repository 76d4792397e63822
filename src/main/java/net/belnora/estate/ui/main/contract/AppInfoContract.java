/*
 * Declares the MVP contract for an app-info screen. The Model exposes four RxJava Observable calls
 * for submitting info, uploading files, and querying app info and status. The View receives
 * results through show callbacks, and the abstract Presenter binds the two through BasePresenter's
 * type parameters.
 */
package net.belnora.estate.ui.main.contract;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.APPInfoBean;
import net.belnora.estate.bean.UploadBean;

import rx.Observable;

public class AppInfoContract {

    /**
     * Model calls take raw HashMap request parameters and return Observable results, while the presenter
     * side is typed HashMap<String, String>.
     */
    public interface AppInfoModel extends BaseModel {
        Observable<CommonResponse> submitInfo(HashMap map);
        Observable<UploadBean> uploadFiles(List<File> files);
        Observable<APPInfoBean> queryAppInfo(HashMap map);
        Observable<CommonResponse> queryStatus(HashMap map);
    }

    public interface AppInfoView extends BaseView {
        void showSubmitResult(CommonResponse response);
        void showUploadResult(UploadBean response);
        void showAppInfo(APPInfoBean appInfo);
        void showDeleteResult(CommonResponse response);
        void showError(String errorMsg);
    }

    /**
     * Each presenter method mirrors a Model call but returns void, so its outcome can only reach
     * the screen through the View methods above.
     */
    public static abstract class AppInfoPresenter extends BasePresenter<AppInfoView,AppInfoModel> {
        public abstract void submitInfo(HashMap<String, String> map);
        public abstract void uploadFiles(List<File> files);
        public abstract void queryAppInfo(HashMap<String, String> map);
        public abstract void queryStatus(HashMap<String, String> map);
    }

}
