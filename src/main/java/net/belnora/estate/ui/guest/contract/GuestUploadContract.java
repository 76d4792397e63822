/*
 * Declares the view, model and presenter types for two separate requests: submitting a form as a
 * string map that returns CommonResponse, and uploading a list of files that returns UploadBean.
 * Each request has its own view callback.
 */
package net.belnora.estate.ui.guest.contract;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.estate.bean.UploadBean;

import rx.Observable;

public class GuestUploadContract {

    public interface GuestUploadView extends BaseView {
        void onFormSubmitted(CommonResponse bean);

        void onImagesUploaded(UploadBean bean);
    }

    public interface GuestUploadModel extends BaseModel {
        Observable<CommonResponse> requestSubmitForm(HashMap map);

        /**
         * Images are sent as File objects, not as entries in the parameter map.
         */
        Observable<UploadBean> requestImageUpload(List<File> files);
    }

    /**
     * Neither presenter method takes a loading-view flag.
     */
    public static abstract class GuestUploadPresenter extends BasePresenter<GuestUploadView, GuestUploadModel> {
        public abstract void submitForm(HashMap<String, String> map);
        public abstract void uploadImages(List<File> files);
    }

}
