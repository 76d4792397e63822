/*
 * Types for a single-file upload. The presenter's submit takes a File, the model's postFile
 * returns an Observable of CommonResponse, and the view gets onSubmitResult. AbountActivity
 * implements this View and reads the response code there.
 */
package net.belnora.estate.ui.mymodule.contract;

import java.io.File;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.baselibrary.basebean.CommonResponse;

import rx.Observable;

public class FileUploadContract {

    public interface View extends BaseView {
        void onSubmitResult(CommonResponse response);
    }

    public interface Model extends BaseModel {
        Observable<CommonResponse> postFile(File file);
    }

    public abstract static class Presenter extends BasePresenter<View, Model> {
        public abstract void submit(File file);
    }


}
