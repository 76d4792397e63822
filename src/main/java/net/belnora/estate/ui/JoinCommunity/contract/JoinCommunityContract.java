/*
 * Contract for the join-community screen, which combines five separate requests: community info,
 * chat data, a per-item post-chat lookup, a file upload and the final join submission. Each
 * presenter method maps to one model observable and one or two view callbacks. The int index or
 * position given to loadPostChat and uploadFiles comes back unchanged in showPostChat,
 * showPostChatError, showUploadResult and showUploadError, so the view can tell which item a reply
 * belongs to even when several are in flight.
 */
package net.belnora.estate.ui.JoinCommunity.contract;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.estate.bean.JoinCommunityChatBean;
import net.belnora.estate.bean.JoinCommunityInfoBean;
import net.belnora.estate.bean.JoinPostChatInfoBean;
import net.belnora.estate.bean.UploadBean;

import rx.Observable;

public class JoinCommunityContract {

    public interface JoinCommunityView extends BaseView {
        void showInfo(JoinCommunityInfoBean bean);

        void showError(String msg);

        void showPostChat(JoinPostChatInfoBean bean, int index);

        void showPostChatError(String msg, int index);

        /**
         * In the implementation this is called only when loading info reaches the error-view path,
         * rather than through showError.
         */
        void showEmptyView();

        void showUploadResult(UploadBean uploadBean, int index);

        void showUploadError(String msg, int index);

        void showChat(JoinCommunityChatBean joinCommunityChatBean);

        void showSubmitResult(CommonResponse response);
    }

    public interface JoinCommunityModel extends BaseModel {
        Observable<JoinCommunityInfoBean> fetchInfo(HashMap params);

        Observable<UploadBean> upload(List<File> files);

        Observable<JoinCommunityChatBean> fetchChat(HashMap params);

        Observable<JoinPostChatInfoBean> fetchPostChat(HashMap params);

        Observable<CommonResponse> submitJoinModel(HashMap params);
    }

    public static abstract class JoinCommunityPresenter extends BasePresenter<JoinCommunityView, JoinCommunityModel> {
        public abstract void loadInfo(HashMap<String, String> params);
        public abstract void loadChat(HashMap<String, String> params);
        public abstract void loadPostChat(HashMap<String, String> params, boolean isShowLoading, int index);
        public abstract void uploadFiles(List<File> files, boolean isShowLoading, int position);
        public abstract void submitJoin(HashMap<String, String> params);
    }
}
