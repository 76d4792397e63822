/*
 * Runs the five requests of the join-community screen, each the same way: subscribe to one model
 * observable with an ErrorSubscriber, add the subscription to the inherited rxManager, cast the
 * emitted Object to its bean type and hand it to one view callback. The requests share no state
 * beyond the inherited view, model and context, so they can be issued in any order. The post-chat
 * and upload requests capture their index in the anonymous subscriber, which keeps concurrent
 * replies tied to the item that asked.
 */
package net.belnora.estate.ui.JoinCommunity.presenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.JoinCommunityChatBean;
import net.belnora.estate.bean.JoinCommunityInfoBean;
import net.belnora.estate.bean.JoinPostChatInfoBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.JoinCommunity.contract.JoinCommunityContract;

public class JoinCommunityPresenterImpl extends JoinCommunityContract.JoinCommunityPresenter {
    @Override
    public void loadInfo(HashMap<String, String> params) {
        // Uses the one-argument ErrorSubscriber constructor, unlike the other requests here, which
        // pass their loading flag explicitly.
        rxManager.add(model.fetchInfo(params).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object data) {
                onInfo((JoinCommunityInfoBean) data);
            }

            protected void onInfo(JoinCommunityInfoBean bean) {
                view.showInfo(bean);
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void showErrorView() {
                // The superclass's error-view handling runs first, then the view switches to its
                // empty state.
                super.showErrorView();
                view.showEmptyView();
            }
        }));
    }

    @Override
    public void loadChat(HashMap<String, String> params) {
        // Chat always loads with the loading flag off; this method takes no flag to change that.
        rxManager.add(model.fetchChat(params).subscribe(new ErrorSubscriber(context, false) {
            @Override
            protected void onSuccess(Object data) {
                onChat((JoinCommunityChatBean) data);
            }

            protected void onChat(JoinCommunityChatBean bean) {
                view.showChat(bean);
            }

            @Override
            public void onError(String msg) {
                view.showError(msg);
            }
        }));
    }

    @Override
    public void loadPostChat(HashMap<String, String> params, boolean isShowLoading, final int index) {
        rxManager.add(model.fetchPostChat(params).subscribe(new ErrorSubscriber(context, isShowLoading) {
            @Override
            protected void onSuccess(Object data) {
                onPostChat((JoinPostChatInfoBean) data);
            }

            protected void onPostChat(JoinPostChatInfoBean bean) {
                view.showPostChat(bean, index);
            }

            @Override
            public void onError(String msg) {
                view.showPostChatError(msg, index);
            }
        }));
    }

    @Override
    public void uploadFiles(List<File> files, boolean isShowLoading, final int position) {
        rxManager.add(model.upload(files).subscribe(new ErrorSubscriber(context, false,false) {
            @Override
            protected void onSuccess(Object data) {
                onUpload((UploadBean) data);
            }

            protected void onUpload(UploadBean attachment) {
                view.showUploadResult(attachment, position);
            }

            @Override
            public void onError(String msg) {
                view.showUploadError(msg, position);
            }
        }));
    }

    @Override
    public void submitJoin(HashMap<String, String> params) {
        rxManager.add(model.submitJoinModel(params).subscribe(new ErrorSubscriber(context, false) {
            @Override
            protected void onSuccess(Object data) {
                onSubmit((CommonResponse) data);
            }

            protected void onSubmit(CommonResponse response) {
                view.showSubmitResult(response);
            }

            @Override
            public void onError(String msg) {

            }
        }));
    }
}
