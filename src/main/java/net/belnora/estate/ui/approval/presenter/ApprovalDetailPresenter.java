/*
 * Loads one approval's detail and submits an approval decision through the contract's model. Each
 * request's subscription is handed to rxManager. An anonymous ErrorSubscriber casts a successful
 * result to the expected bean and passes it to the view. Failures are shown as short toasts; the
 * detail request also tells the view about data errors and can close the screen on error code 420.
 */
package net.belnora.estate.ui.approval.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.ApprovalDetailBean;
import net.belnora.estate.ui.approval.contract.ApprovalDetailContract;

public class ApprovalDetailPresenter extends ApprovalDetailContract.Presenter {


    @Override
    public void loadDetail(HashMap<String, String> params) {
        // The model must emit an ApprovalDetailBean, because onSuccess casts the result without
        // checking.
        rxManager.add(model.fetchApprovalDetail(params).subscribe(new ErrorSubscriber(context, true) {
            @Override
            protected void onSuccess(Object object) {
                showDetail((ApprovalDetailBean) object);
            }


            protected void showDetail(ApprovalDetailBean bean) {
                view.showDetail(bean);
            }

            @Override
            public void showErrorView() {
                super.showErrorView();
                view.onDataError();
            }

            // Runs the base handling first. Closing the screen on code 420 casts the view to
            // BaseActivity, so the view must be an activity of that type or the cast throws.
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // 420: the approval is no longer available, close the page
                if (code == 420) {
                    ((BaseActivity) view).finish();
                }
            }

            @Override
            public void onError(String showMsg) {
                ToastUitl.showShort(showMsg);
            }
        }));
    }

    @Override
    public void submitApproval(HashMap<String, String> params) {
        // The success object must be a CommonResponse, which is passed unchanged to
        // view.onSubmitResult.
        rxManager.add(model.submitApproval(params).subscribe(new ErrorSubscriber(context, true) {
            @Override
            protected void onSuccess(Object object) {
                showResult((CommonResponse) object);
            }


            protected void showResult(CommonResponse bean) {
                view.onSubmitResult(bean);
            }


            @Override
            public void onError(String showMsg) {
                ToastUitl.showShort(showMsg);
            }
        }));
    }
}
