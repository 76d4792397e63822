/*
 * Declares the contract for publishing a notice. The model offers three Observable requests:
 * publish with a parameter map, upload a list of files, and recommit a notice. The presenter
 * mirrors these as publishNotice, uploadAttachments and recommitNotice. The view gets one result
 * callback per request plus a loading state.
 */
package net.belnora.estate.ui.announcement.notice;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.BulletinRecommitBean;
import net.belnora.estate.bean.PublishNoticeToastBean;
import net.belnora.estate.bean.UploadBean;

import rx.Observable;

public class PublishNoticeContract {



    public interface PublishNoticeView extends BaseView {

        void showPublishResult(PublishNoticeToastBean bean);

        void showRecommitResult(BulletinRecommitBean bean);

        void showUploadResult(UploadBean bean);

        void showLoadingState();

    }


    public interface PublishNoticeModel extends BaseModel {
        Observable<PublishNoticeToastBean> requestPublish(HashMap map);

        /**
         * The only request here that takes files instead of a parameter map; its result comes back
         * through showUploadResult.
         */
        Observable<UploadBean> requestUpload(List<File> files);

        Observable<BulletinRecommitBean> requestRecommit(HashMap map);
    }


    public static abstract class PublishNoticePresenter extends BasePresenter<PublishNoticeView, PublishNoticeModel> {

        public abstract void publishNotice(HashMap<String, String> map);

        public abstract void uploadAttachments(List<File> files);

        public abstract void recommitNotice(HashMap<String, String> map);
    }

}
