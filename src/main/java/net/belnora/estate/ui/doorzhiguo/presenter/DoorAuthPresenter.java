/*
 * Loads door keys and share authorizations through the model and hands the results to the view.
 * Each subscription is added to rxManager, and each ErrorSubscriber subclass casts the untyped
 * result to the expected bean before calling the view. Key loading shows error messages as a toast
 * and, from showErrorView, calls view.showError with an empty string. Share loading passes error
 * messages to view.showMessage instead.
 */
package net.belnora.estate.ui.doorzhiguo.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.DoorKeysBean;
import net.belnora.estate.bean.ShareDoorAuthBean;
import net.belnora.estate.ui.doorzhiguo.contract.DoorContract;

public class DoorAuthPresenter extends DoorContract.DoorPresenter {
    @Override
    public void loadKeys(HashMap<String, String> options) {
        rxManager.add(model.fetchKeys(options).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object o) {
                // The cast relies on fetchKeys returning an Observable of DoorKeysBean.
                DoorKeysBean data = (DoorKeysBean) o;
                onDoorKeysReceived(data);
            }

            protected void onDoorKeysReceived(DoorKeysBean data) {
                view.showDoorKeys(data);
            }

            @Override
            public void showErrorView() {
                // The base error-view handling runs first; then the view is told with an empty
                // message.
                super.showErrorView();
                view.showError("");
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort(message);
            }
        }));
    }

    @Override
    public void loadShareAuth(HashMap<String, String> options) {
        rxManager.add(model.fetchShareAuth(options).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object o) {
                ShareDoorAuthBean data = (ShareDoorAuthBean) o;
                onShareDoorAuthReceived(data);
            }

            protected void onShareDoorAuthReceived(ShareDoorAuthBean data) {
                view.showShareAuth(data);
            }

            // With no showErrorView override here, only ErrorSubscriber's own handling applies to
            // that case.
            @Override
            public void onError(String message) {
                view.showMessage(message);
            }
        }));
    }
}
