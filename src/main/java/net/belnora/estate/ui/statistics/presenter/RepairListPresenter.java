/*
 * Requests a page of repair records with the given parameters and passes the reply to the view's
 * showRepairList. The showLoading flag goes straight to the ErrorSubscriber, and error messages
 * are forwarded to view.showError, which the fragment above uses to switch to its retry state.
 */
package net.belnora.estate.ui.statistics.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.RepairListBean;
import net.belnora.estate.ui.statistics.contract.RepairListContract;

public class RepairListPresenter extends RepairListContract.RepairListPresenter {
    @Override
    public void loadRepairList(HashMap<String, String> params, boolean showLoading) {
        rxManager.add(model.fetchRepairList(params)
                .subscribe(new ErrorSubscriber(context, showLoading) {
                    @Override
                    protected void onSuccess(Object response) {
                        handleRepairList((RepairListBean) response);
                    }

                    @Override
                    public void onError(String message) {
                        view.showError(message);
                    }

                }));

    }

    /**
     * Protected hook so a subclass can adjust the list before it reaches the view.
     */
    protected void handleRepairList(RepairListBean bean) {
        view.showRepairList(bean);
    }
}
