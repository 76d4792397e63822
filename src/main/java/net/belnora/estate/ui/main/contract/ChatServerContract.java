/*
 * Declares the MVP contract for a chat-with-server screen. The Model fetches server lists and
 * complaint chat records, uploads files and posts chat messages, each as an RxJava Observable. The
 * View receives results, failures, errors and a hideLoading call.
 */
package net.belnora.estate.ui.main.contract;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.ChatServerListBean;
import net.belnora.estate.bean.ComplaintChatBean;
import net.belnora.estate.bean.UploadBean;

import rx.Observable;

public class ChatServerContract {

    public interface ChatServerModel extends BaseModel{
        Observable<ChatServerListBean> fetchServers(HashMap map);
        Observable<UploadBean> uploadFiles(List<File> files);
        Observable<ComplaintChatBean> fetchComplaints(HashMap map);
        Observable<CommonResponse> postChat(HashMap map);
    }

    /**
     * The int what on four callbacks mirrors the what parameter of loadComplaints and
     * uploadChatFiles, letting one screen tell which request a result belongs to. Failure and
     * error are separate callbacks, and both carry a message.
     */
    public interface ChatServerView extends BaseView{
        void showResponse(CommonResponse response);
        void showServers(ChatServerListBean response);
        void showComplaints(ComplaintChatBean response, int what);
        void showUpload(UploadBean response, int what);
        void showFailure(String errorMessage, int what);
        void showError(String errorMessage, int what);
        void hideLoading();
    }

    /**
     * Presenter calls take typed String maps, while the Model takes a raw HashMap.
     */
    public static abstract class ChatServerPresenter extends BasePresenter<ChatServerView, ChatServerModel>{
        public abstract void loadServers(HashMap<String, String> map);
        public abstract void loadChatHistory(HashMap<String, String> map, boolean isRefresh);
        public abstract void loadComplaints(HashMap<String, String> map, boolean isRefresh, int what);
        public abstract void uploadChatFiles(List<File> files, boolean isRefresh, int what);
    }

}
