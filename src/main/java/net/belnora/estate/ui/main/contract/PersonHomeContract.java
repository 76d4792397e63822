/*
 * Declares a minimal MVP contract for a person home page: one Model fetch returning an RxJava
 * Observable of PersonPageHomeInfo, one View callback to show it, and one presenter entry point
 * taking a String-keyed map.
 */
package net.belnora.estate.ui.main.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.PersonPageHomeInfo;

import rx.Observable;

public class PersonHomeContract {

    public interface PersonHomeModel extends BaseModel{
        Observable<PersonPageHomeInfo> fetchPersonHome(HashMap map);
    }

    public interface PersonHomeView extends BaseView{
        void showPersonHome(PersonPageHomeInfo response);
    }

    public static abstract class PersonHomePresenter extends BasePresenter<PersonHomeView, PersonHomeModel> {
        public abstract void loadPersonHome(HashMap<String, String> map);
    }
}
