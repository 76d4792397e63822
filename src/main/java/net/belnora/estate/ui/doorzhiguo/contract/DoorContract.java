/*
 * MVP contract for the door-key screens. DoorView receives the key list, the share result, errors
 * and messages. DoorModel returns RxJava Observables for the two requests. DoorPresenter links a
 * DoorView to a DoorModel through BasePresenter and exposes the two load calls the activity makes.
 */
package net.belnora.estate.ui.doorzhiguo.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.DoorKeysBean;
import net.belnora.estate.bean.ShareDoorAuthBean;

import rx.Observable;

public class DoorContract {

    public interface DoorView extends BaseView {
        /*钥匙列表页面*/
        void showDoorKeys(DoorKeysBean bean);
        /*分享权限页面*/
        void showShareAuth(ShareDoorAuthBean bean);
        /*错误*/
        void showError(String error);
        /*提示信息*/
        void showMessage(String msg);
    }

    /**
     * Parameters arrive as a raw HashMap here, while the presenter methods take HashMap<String,
     * String>.
     */
    public interface DoorModel extends BaseModel {
        /*钥匙列表*/
        Observable<DoorKeysBean> fetchKeys(HashMap params);
        /*分享权限*/
        Observable<ShareDoorAuthBean> fetchShareAuth(HashMap params);
    }

    /**
     * GuestAuthorizedActivity calls loadKeys with an empty map, and loadShareAuth with "id" and
     * "time" entries.
     */
    public abstract static class DoorPresenter extends BasePresenter<DoorView, DoorModel> {

        /*门禁钥匙列表*/
        public abstract void loadKeys(HashMap<String, String> params);
        /*分享权限*/
        public abstract void loadShareAuth(HashMap<String, String> params);
    }

}
