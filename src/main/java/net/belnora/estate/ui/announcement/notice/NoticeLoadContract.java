/*
 * Declares the notice list loading contract: the model returns an Observable of NoticeBean for a
 * request map, the presenter's loadNotice starts it, and the view receives the result in
 * showNotice.
 */
package net.belnora.estate.ui.announcement.notice;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.NoticeBean;

import rx.Observable;

public class NoticeLoadContract {


    /**
     * 公告列表
     */
    public interface NoticeLoadView extends BaseView {

        void showNotice(NoticeBean bean);

    }


    public interface NoticeLoadModel extends BaseModel {

        Observable<NoticeBean> requestNotice(HashMap map);

    }

    public static abstract class NoticeLoadPresenter extends BasePresenter<NoticeLoadView, NoticeLoadModel> {
        public abstract void loadNotice(HashMap<String, String> map);
    }

}
