package net.belnora.estate.notice;

import android.content.Context;

import com.google.gson.Gson;

import net.belnora.estate.bean.RedPointBean;
import net.belnora.estate.utils.PrefsStore;

import org.robolectric.RuntimeEnvironment;

/** What the notice screens expect the app to have done before them. */
final class NoticeTestSupport {
    private NoticeTestSupport() {
    }

    /** The work page's red points as MainActivity stores them (the lists read and update them). */
    static void saveWorkMenu() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PrefsStore.saveWorkMenu(app, "work_menu", new Gson().fromJson(
                "{\"bulletin_count\":[],\"business_bulletin_count\":[],\"business_news_count\":[],\"join_community_count\":[]}",
                RedPointBean.WorkMenuBean.class));
    }
}
