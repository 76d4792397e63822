/*
 * Starts every activity the manifest declares, through a full Robolectric lifecycle, and collects
 * the deepest cause of each failure. extrasFor supplies intent extras by simple class name, and
 * any activity not listed gets an "id" of "1". One stub server runs for the whole class, and its
 * URL is published as a system property before the test runs. The single test first saves a
 * signed-in user_info, then sets up and tears down each activity in turn. Failures are gathered
 * rather than thrown, so one run reports every broken screen at once.
 */
package net.belnora.estate;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

import net.belnora.estate.app.AppApplication;
import net.belnora.estate.bean.CompanyTaskBean;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.bean.NoticeDetailBean;
import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.view.spinner.PopupInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/**
 * Every activity that the manifest declares starts with the extras its callers give, inflates its layout and
 * binds its views (each $$ViewBinder finds every required id), through the app's own Application class.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensInflateTest {
    /**
     * Shared by the whole class; it is started once before the test and stopped once after it.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
        // Set before any activity is built, so the app's requests go to the stub server.
        System.setProperty(AppApplication.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clears the property so later classes in the same JVM don't pick up a stopped server's
        // URL.
        System.clearProperty(AppApplication.BASE_URL_PROPERTY);
    }

    /** The extras the callers put, by activity simple name. */
    private static Bundle extrasFor(String name) {
        Bundle b = new Bundle();
        Gson gson = new Gson();
        // The switch matches simple names only, so two activities with the same simple name in
        // different packages would get the same extras.
        switch (name) {
            case "PublishNoticeActivity": case "AgainPublishNoticeActivity": case "NoticeDetailActivity":
                ArrayList<PopupInfo.ItemsBean> gardens = new ArrayList<>();
                // The beans are built from literal JSON with Gson, which fills only the fields
                // named in the JSON.
                gardens.add(gson.fromJson("{\"id\":1,\"name\":\"A\"}", PopupInfo.ItemsBean.class));
                b.putParcelableArrayList("mGardenDatas", gardens); b.putString("id", "1"); break;
            // The nested repair_info gives the screen empty files and voice lists; the start and
            // end times are numeric strings 3600 apart.
            case "TransferRepairActivity": b.putString("id", "1"); b.putParcelable("data",
                    gson.fromJson("{\"repair_info\":{\"client_info\":{},\"content\":{\"text\":\"t\",\"files\":[],\"voice\":[]}},\"start_time\":\"1700000000\",\"end_time\":\"1700003600\"}", TransferRepairBean.class)); break;
            case "SuggestImagePreviewActivity":
                ArrayList<String> paths = new ArrayList<>();
                paths.add("/x.jpg");
                // The path list is stored as a Serializable ArrayList, alongside a starting
                // position of 0.
                b.putSerializable("FileInfo", paths); b.putInt("position", 0); break;
            case "TaskFilterActivity":
                // Every filter key is present but empty, so a lookup for any of them finds a
                // value.
                for (String k : new String[]{"search", "status", "categorys", "roles", "person_id", "start_time", "end_time"}) b.putString(k, "");
                break;
            case "RightMenuActivity": b.putSerializable("taskcategory", new ArrayList<CompanyTaskBean.CategoryBean>()); break;
            case "SeeFuJianActivity": b.putParcelable("file", gson.fromJson("{\"name\":\"a.pdf\",\"url\":\"http://127.0.0.1/a.pdf\",\"is_preview\":\"0\",\"ext\":\"pdf\",\"size\":\"1024\"}", NoticeDetailBean.FilesBean.class)); break;
            case "ApprovalDetailActivity": b.putString("relation_data_id", "1"); break;
            case "ApprovalWebViewActivity": b.putString("id", "1"); b.putString("title_name", "t"); b.putString("isReCommit", "0"); break;
            case "ApprovalMonthListActivity": case "ApprovalLeaveListActivity": b.putString("id", "1"); b.putString("title_name", "t"); break;
            case "TaskDetailActivity": case "TaskDetailsActivity": b.putString("relation_data_id", "1"); break;
            // about:blank gives the web screens a page that needs no network.
            case "EnterpriseNewsDetailActivity": b.putString("web_url", "about:blank"); b.putInt("id", 1); break;
            case "WebviewCommonActivity": case "HelpWebviewActivity": b.putString("webView_url", "about:blank"); break;
            case "PreFileActivity": b.putString("url", "about:blank"); b.putString("title", "t"); b.putString("id", "1"); break;
            case "OpenDoorSuccessActivity": case "OpenDoorSuccess_70AnniversaryActivity": b.putInt("style", 0); b.putString("lock_name", "A"); break;
            case "SuccessActivity": b.putString("lock_name", "A"); break;
            case "GuestDetailActivity": b.putString("guest_id", "1"); b.putInt("guest_statu", 0); break;
            case "GuestCodeActivity": case "PhotoGoActivity": b.putString("guest_id", "1"); b.putString("captcha", "1234"); b.putString("car_number", ""); break;
            case "AgreeRefuseActivity": case "AgreeOrRefuseRepairActivity": b.putString("id", "1"); b.putInt("type", 1); break;
            case "GuestAddCarActivity": b.putInt("position", 0); b.putInt("type", 0); break;
            case "ChatDetailActivity": b.putString("name", "n"); b.putString("message_username", "u"); break;
            case "ChatServerDetailActivity": b.putString("session_user_id", "1"); b.putString("username", "u"); break;
            case "PersonalHomepageActivity": b.putString("id", "1"); break;
            case "WriteCodeActivity": b.putString("phone", "13800000000"); break;
            case "SearchGuestActivity": b.putString("get_type", "1"); break;
            // Screens not listed above still receive an "id" of "1".
            default: b.putString("id", "1");
        }
        return b;
    }

    @Test
    public void everyDeclaredActivityInflatesAndBinds() throws Exception {
        // signed in, as the login screens leave it
        PrefsStore.saveUserInfo(RuntimeEnvironment.getApplication(), "user_info", new Gson().fromJson(
                "{\"id\":1,\"name\":\"Li\",\"nick_name\":\"Li\",\"account_name\":\"li\",\"mobile_number\":\"13800000000\"}",
                LoginBean.UserInfoBean.class));
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // GET_ACTIVITIES fills the activities array from the manifest Robolectric loads.
        ActivityInfo[] activities = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            // Class.forName sits outside the try, so a declared class that cannot be loaded fails
            // the whole test instead of being collected.
            Class<?> cls = Class.forName(info.name);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
            intent.putExtras(extrasFor(cls.getSimpleName()));
            try {
                // setup() drives the activity through create, start, postCreate, resume and
                // visible, which inflates and binds its layout.
                ActivityController<?> controller = Robolectric.buildActivity(cls.asSubclass(android.app.Activity.class), intent).setup();
                // Finishes each activity's lifecycle before the next one starts.
                controller.pause().stop().destroy();
            } catch (Throwable t) {
                Throwable root = t;
                while (root.getCause() != null) root = root.getCause();
                failures.add(cls.getSimpleName() + ": " + root);
            }
        }
        // The message lists one failure per line, and the test passes only when the list is empty.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }
}
