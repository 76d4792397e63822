/*
 * Declares two parallel flows that share one bean type. The list flow runs fetchPerson,
 * requestPerson and showPerson, and the detail flow runs fetchPersonDetail, requestPersonDetail
 * and showPersonDetail; both carry a PersonBean.
 */
package net.belnora.estate.ui.repair.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.PersonBean;

import rx.Observable;

/**
 * 报事人界面接口
 */
public class PersonContract {

    //view
    public interface PersonView extends BaseView {
        //显示报事人列表
        void showPerson(PersonBean  bean);
        //显示报事人详情
        void showPersonDetail(PersonBean  bean);

    }

    //model
    public interface PersonModel extends BaseModel {
        //请求报事人
        Observable<PersonBean> requestPerson(HashMap postParams);
        /**
         * Returns the same PersonBean type as requestPerson, so one bean class serves both the
         * list response and the detail response.
         */
        Observable<PersonBean> requestPersonDetail(HashMap postParams);
    }

    //presenter
    public static abstract class PersonPresenter extends BasePresenter<PersonView, PersonModel> {
        /**
         * Pairs with requestPerson on the model and showPerson on the view.
         */
        public abstract void fetchPerson(HashMap<String, String> postParams);
        /**
         * Pairs with requestPersonDetail and showPersonDetail.
         */
        public abstract void fetchPersonDetail(HashMap<String, String> postParams);
    }


}
