/*
 * Uploads a file for FileUploadContract. submit subscribes to model.postFile and stores the
 * subscription in RxSubscriptions. A successful CommonResponse goes to view.onSubmitResult, and an
 * error message is shown as a short toast.
 */
package net.belnora.estate.ui.mymodule.presenter;

import java.io.File;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.ui.mymodule.contract.FileUploadContract;

public class FileUploadPresenter extends FileUploadContract.Presenter {


    @Override
    public void submit(File file) {
        // Unlike the form presenters, this subscriber gets a third argument, false. With
        // FileUploadApiModel, the value that reaches onSuccess is the code-200 CommonResponse
        // built there.
        RxSubscriptions.add(model.postFile(file).subscribe(new ErrorSubscriber<CommonResponse>(context, true, false) {

            @Override
            protected void onSuccess(CommonResponse data) {
                handleResponse(data);
            }
            protected void handleResponse(CommonResponse data) {
                view.onSubmitResult(data);
            }

            @Override
            public void onError(String errorMessage) {
                ToastUitl.showShort(errorMessage);
            }
        }));
    }
}
