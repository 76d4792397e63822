/*
 * Requests the room groups through the model and passes them to the view's showRooms, registering
 * the subscription with rxManager. Error text goes to view.showError instead of a toast.
 */
package net.belnora.estate.ui.memberfamily.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.SelectRoomBean;
import net.belnora.estate.ui.memberfamily.contract.RoomSelectContract;

/**
 * 功能：选择房间
 */

public class SelectRoomPresenter extends RoomSelectContract.RoomSelectPresenter {

    @Override
    public void requestRooms(HashMap<String, String> param, boolean isLoading) {
        rxManager.add(model.getRooms(param).subscribe(new ErrorSubscriber<SelectRoomBean>(context,isLoading) {

            @Override
            protected void onSuccess(SelectRoomBean bean) {
                handleSuccess(bean);
            }

            protected void handleSuccess(SelectRoomBean data) {
                view.showRooms(data);
            }

            @Override
            public void onError(String errorText) {
                view.showError(errorText);

            }

            // Does not call the base behaviour and asks the view for its loading state instead of
            // an error view.
            @Override
            public void showErrorView() {
                view.showLoading();
            }
        }));
    }
}
