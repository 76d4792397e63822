/*
 * Declares the contracts for room selection: the model returns an Observable of SelectRoomBean for
 * a parameter map, and the presenter's requestRooms takes a string map plus a dialog flag.
 */
package net.belnora.estate.ui.memberfamily.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.estate.bean.SelectRoomBean;

import rx.Observable;

public class RoomSelectContract {
    public interface RoomSelectModel extends BaseModel {
        Observable<SelectRoomBean> getRooms(HashMap map);
    }

    /**
     * Unlike FamilyMemberView, this view does not extend BaseView and declares its own
     * showLoading.
     */
    public interface RoomSelectView {
        void showLoading();

        void showError(String msg);

        void showRooms(SelectRoomBean roomBean);
    }

    public static abstract class RoomSelectPresenter extends BasePresenter<RoomSelectView, RoomSelectModel> {
        public abstract void requestRooms(HashMap<String, String> map, boolean isShowDialog);

    }

}
