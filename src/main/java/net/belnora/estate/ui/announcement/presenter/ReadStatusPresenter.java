package net.belnora.estate.ui.announcement.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.ReadUnReadBean;
import net.belnora.estate.ui.announcement.notice.ReadStatusContract;

/**
 * Loads who has (or has not) read a community notice, grouped by housing project.
 */
public class ReadStatusPresenter extends ReadStatusContract.ReadStatusPresenter {

    /**
     * An answer without any housing group goes to showEmptyState instead of showReadStatus.
     */
    @Override
    public void loadReadStatus(HashMap<String, String> map) {
        rxManager.add(model.requestReadStatus(map).subscribe(new ErrorSubscriber<ReadUnReadBean>(context, true) {
            @Override
            protected void onSuccess(ReadUnReadBean bean) {
                if (bean.getItems() == null || bean.getItems().size() == 0) {
                    view.showEmptyState();
                } else {
                    view.showReadStatus(bean);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
                view.stopLoading();
            }
        }));
    }
}
