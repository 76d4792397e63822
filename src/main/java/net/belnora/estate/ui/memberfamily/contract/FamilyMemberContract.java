/*
 * Groups the model, view and presenter contracts for the family-member screens. The presenter is
 * typed on this view and model through BasePresenter. Its two request methods take a string
 * parameter map and an isShowDialog flag, matching the model's two Observable-returning calls. The
 * view has one display method for each result, plus error and message callbacks.
 */
package net.belnora.estate.ui.memberfamily.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.FamilyMemberCommunityListBean;
import net.belnora.estate.bean.FamilyMemberListBean;

import rx.Observable;

public class FamilyMemberContract {
    public interface FamilyMemberModel extends BaseModel {
        /**
         * Takes a raw HashMap, so the presenter's HashMap<String, String> can be passed without
         * conversion.
         */
        Observable<FamilyMemberCommunityListBean> requestCommunityList(HashMap map);

        Observable<FamilyMemberListBean> requestMemberList(HashMap params);
    }

    public interface FamilyMemberView extends BaseView {
        void showError(String msg);

        void showCommunityList(FamilyMemberCommunityListBean memberCommunityListBean);

        void showMessage(String msg);

        void showMemberList(FamilyMemberListBean memberListBean);
    }

    public static abstract class FamilyMemberPresenter extends BasePresenter<FamilyMemberView, FamilyMemberModel> {
        public abstract void getCommunityList(HashMap<String, String> map, boolean isShowDialog);

        public abstract void getMemberList(HashMap<String, String> params, boolean isShowDialog);

    }

}
