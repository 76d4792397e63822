/*
 * Presenter behind the suggestion detail and chat screen. Each method runs one model request, adds
 * the subscription to rxManager and routes the result to a view callback. Error handling differs
 * per call: some calls toast, some hand the error to the view and some stay silent. Two calls
 * react to specific codes: 420 closes the screen and 422 passes the message to the view.
 */
package net.belnora.estate.ui.suggest.presenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.ComplaintChatBean;
import net.belnora.estate.bean.SuggestChatBean;
import net.belnora.estate.bean.SuggestDetailBean;
import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.suggest.contract.SuggestDetailContract;

public class SuggestChatPresenter extends SuggestDetailContract.SuggestDetailPresenter {

    @Override
    public void loadSuggestDetail(HashMap<String, String> params, final boolean isShowDialog) {
        // Fetches chat records and passes them to showChatRecords; isShowDialog is forwarded to
        // ErrorSubscriber.
        rxManager.add(model.fetchChatRecords(params).subscribe(new ErrorSubscriber<SuggestChatBean>(context, isShowDialog) {
            @Override
            protected void onSuccess(SuggestChatBean suggestChatBean) {
                view.showChatRecords(suggestChatBean);
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // After the base handling in super.onError, code 420 closes the screen. The cast
                // requires the view to be a BaseActivity.
                if (code == 420) {
                    ((BaseActivity) view).finish();
                }
            }

            @Override
            public void showErrorView() {
                super.showErrorView();
                // The empty state is shown after the base error view.
                view.showEmpty();
            }
        }));
    }

    @Override
    public void loadChatRecords(HashMap<String, String> params) {
        // Fetches the suggestion detail for showSuggestDetail, with ErrorSubscriber's flag set to
        // true; failures only toast.
        rxManager.add(model.fetchSuggestDetail(params).subscribe(new ErrorSubscriber<SuggestDetailBean>(context, true) {

            @Override
            protected void onSuccess(SuggestDetailBean suggestDetailBean) {
                view.showSuggestDetail(suggestDetailBean);
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }

        }));

    }

    @Override
    public void loadComplaintChat(HashMap<String, String> params) {
        // Uses fetchSuggestDetailById and hands the result to showDetailUpdate rather than
        // showSuggestDetail.
        rxManager.add(model.fetchSuggestDetailById(params).subscribe(new ErrorSubscriber<SuggestDetailBean>(context, true) {
            @Override
            protected void onSuccess(SuggestDetailBean suggestDetailBean) {
                view.showDetailUpdate(suggestDetailBean);
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }
        }));
    }

    /**
     * 加载聊天记录
     */
    @Override
    public void loadChatRecordsPage(HashMap<String, String> params, boolean isShowDialog, final int page) {
        // page is carried through to both showComplaintChat and showFailure, so the view knows
        // which page's request finished. Failures go to the view instead of a toast.
        rxManager.add(model.fetchComplaintChat(params).subscribe(new ErrorSubscriber<ComplaintChatBean>(context, isShowDialog) {
            @Override
            protected void onSuccess(ComplaintChatBean suggestDetailBean) {
                view.showComplaintChat(suggestDetailBean, page);
            }

            @Override
            public void onError(String msg) {
                view.showFailure(msg, page);
            }

        }));

    }

    @Override
    public void uploadChatFiles(List<File> files, boolean isShowDialog, final int page) {
        // Uploads all the files in one request. page is echoed back to showUploadResult or
        // showSendResult.
        rxManager.add(model.uploadFiles(files)
                .subscribe(new ErrorSubscriber<UploadBean>(context, isShowDialog, false) {
                    @Override
                    protected void onSuccess(UploadBean uploadBean) {
                        view.showUploadResult(uploadBean, page);
                    }

                    @Override
                    public void onError(String msg) {
                        // On failure the view gets the message with its page, and a toast shows
                        // the message as well.
                        view.showSendResult(msg, page);
                        ToastUitl.showShort(msg);
                    }
                }));

    }

    @Override
    public void reloadSuggestDetail(HashMap<String, String> params) {
        // Sends submitCloseSuggest with ErrorSubscriber's flag set to false and reports the
        // response to showResponse. The empty onError adds no toast.
        rxManager.add(model.submitCloseSuggest(params).subscribe(new ErrorSubscriber<CommonResponse>(context, false) {
            @Override
            protected void onSuccess(CommonResponse commonResponse) {
                view.showResponse(commonResponse);
            }

            @Override
            public void onError(String msg) {
            }
        }));
    }

    @Override
    public void loadComplaintDetail(HashMap<String, String> params) {
        // Sends submitEvaluation and passes the response to showSubmitResult. The empty onError
        // adds no toast.
        rxManager.add(model.submitEvaluation(params).subscribe(new ErrorSubscriber<CommonResponse>(context, true) {
            @Override
            protected void onSuccess(CommonResponse commonResponse) {
                view.showSubmitResult(commonResponse);
            }

            @Override
            public void onError(String msg) {
            }
        }));
    }

    @Override
    public void fetchTransferRepair(HashMap<String, String> params, final String id, final int resendType) {
        // id and resendType are not sent and come back unchanged with the result.
        rxManager.add(model.fetchTransferRepair(params).subscribe(new ErrorSubscriber<TransferRepairBean>(context, true) {
            @Override
            protected void onSuccess(TransferRepairBean transferRepairBean) {
                view.showTransferRepair(transferRepairBean, id, resendType);
            }

            @Override
            public void onError(int code, String message) {
                // This override does not call super. Code 422 hands the message to the view; any
                // other code shows it as a toast.
                if (code == 422) {
                    view.showMessage(message);
                } else {
                    ToastUitl.showShort(message);
                }
            }

            // Left empty, so a failure that arrives without a code shows nothing here.
            @Override
            public void onError(String msg) {
            }
        }));
    }

    @Override
    public void closeSuggest(HashMap<String, String> params) {
        // Sends submitReply and passes the response to showCloseResult; failures toast.
        rxManager.add(model.submitReply(params).subscribe(new ErrorSubscriber<CommonResponse>(context, true) {
            @Override
            protected void onSuccess(CommonResponse commonResponse) {
                view.showCloseResult(commonResponse);
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }
        }));
    }
}
