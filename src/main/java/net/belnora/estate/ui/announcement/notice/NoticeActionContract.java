/*
 * Declares the view, model and presenter contract for the notice list actions. The model offers
 * three Observable requests: fetch notices, fetch popup data, and the delete, publish and pin
 * action. The presenter exposes matching load and submit calls, and the view receives notices,
 * action results and popup info, and toggles a progress indicator. Model methods take a raw
 * HashMap, while the presenter methods take string-to-string maps.
 */
package net.belnora.estate.ui.announcement.notice;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.NoticeBean;
import net.belnora.estate.view.spinner.PopupInfo;

import rx.Observable;

public class NoticeActionContract {

    public interface NoticeActionView extends BaseView {

        /**
         * 展示公告详细信息
         */
        void showNotice(NoticeBean noticeBean);

        /**
         * Receives the bean from a delete, publish or pin action, kept apart from showNotice,
         * which receives a list load.
         */
        void showNoticeResult(NoticeBean bean);

        /**
         * 展示发布公告下面Popup的信息
         */
        void showPopup(PopupInfo popupInfo);

        /**
         * 显示加载进度条
         */
        void showProgress();

        /**
         * 隐藏加载进度条
         */
        void hideProgress();

    }


    public interface NoticeActionModel extends BaseModel {

        /**
         * 获取公告
         */
        Observable<NoticeBean> fetchNotice(HashMap map);


        /**
         * 获取Popup的信息
         */
        Observable<PopupInfo> fetchPopup(HashMap map);

        /**
         * 公告删除 发布 置顶
         */
        Observable<NoticeBean> fetchNoticeSummary(HashMap map);

    }


    public static abstract class NoticeActionPresenter extends BasePresenter<NoticeActionView,NoticeActionModel> {

        /**
         * 获取公告
         */
        public abstract void loadNotice(HashMap<String, String> map,boolean isShowLoading);

        /**
         * 公告置顶删除发布
         */
        public abstract void submitNotice(HashMap<String, String> map);

        /**
         * 获取popupwindow数据
         */
        public abstract void loadPopup(HashMap<String, String> map);

    }

}
