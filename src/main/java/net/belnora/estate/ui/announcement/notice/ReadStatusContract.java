/*
 * Declares the read and unread status contract: the model returns an Observable of ReadUnReadBean
 * for a request map, and the presenter's loadReadStatus starts it. The view shows either the
 * status or an empty state.
 */
package net.belnora.estate.ui.announcement.notice;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.ReadUnReadBean;

import rx.Observable;

public class ReadStatusContract {


    public interface ReadStatusView extends BaseView{

        void showReadStatus(ReadUnReadBean bean);

        void showEmptyState();
    }

    public interface ReadStatusModel extends BaseModel{
        Observable<ReadUnReadBean> requestReadStatus(HashMap map);
    }

    public static abstract class ReadStatusPresenter extends BasePresenter<ReadStatusView,ReadStatusModel>{
        public abstract void loadReadStatus(HashMap<String,String> map);
    }
}
