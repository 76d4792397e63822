package net.belnora.estate.ui.approval.contract;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.OSSParams;
import net.belnora.estate.bean.OssUploadResult;
import net.belnora.estate.bean.UploadBean;

import rx.Observable;

/**
 * Contract for uploading approval attachments: direct upload, OSS parameters for a direct OSS
 * upload, and the report of the files stored on OSS.
 */
public class UploadContract {

    /**
     * Receives the files the server recorded after an OSS upload.
     */
    public interface OssResultView {
        void showOssUploadResults(List<OssUploadResult> results);
    }

    public interface View extends BaseView, OssResultView {
        void showUploadedImages(UploadBean uploadBean);

        void startOssUpload(OSSParams ossParams);

        void showToast(String msg);
    }

    public interface Model extends BaseModel {
        Observable<UploadBean> uploadFiles(List<File> files);

        Observable<OSSParams> fetchOssParams(HashMap params);

        Observable<List<OssUploadResult>> fetchUploadResults(HashMap params);
    }

    public abstract static class Presenter extends BasePresenter<View, Model> {
        public abstract void uploadFiles(List<File> files);

        public abstract void getOssParams(HashMap params);

        public abstract void reportUploadResult(HashMap params);
    }
}
