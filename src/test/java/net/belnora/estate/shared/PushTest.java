/*
 * Checks the app's JPush handling under Robolectric by broadcasting the custom-message intent that
 * JPushReceiver gets, then idling the main looper so the receiver runs. setUp signs a user in on a
 * stub server and calls markNew for repair content, which the first test expects as a work badge
 * of "1". deliver packs module, type and Base64-encoded data into the JPush extras; push also
 * finds the notification that was posted; workBadge reads the count view of the second bottom tab.
 * The tests cover the badge and tap routing while signed in, the tap and posting while IS_LOGIN is
 * "1", and speaking a guest voice message.
 */
package net.belnora.estate.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.Locale;

import net.belnora.baselibrary.app.ActivityCollector;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.login.activity.LoginPswActivity;
import net.belnora.estate.ui.main.activity.MainActivity;
import net.belnora.estate.ui.repair.activity.RepairDetailActivity;
import net.belnora.estate.view.bottomtab.MainBottomTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import cn.jpush.android.api.JPushInterface;
import server.NewContentApi;
import server.StubServer;
import server.User;

/** A repair push raises the work badge and posts a notification; its tap opens the repair. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        User user = AppTestSupport.signIn(server, "13800000092");
        // Makes the main screen's first load show a work badge of "1".
        NewContentApi.of(server).markNew(user.id, "repair", 3);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    @Test
    public void repairPushRaisesBadgeAndItsTapOpensTheRepair() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView workBadge = workBadge(main.get());
        // Waits until the main screen has loaded its badge count from the server.
        assertTrue(AppTestSupport.idleUntil(() -> "1".equals(workBadge.getText().toString())));

        // Delivering repair id 7 must raise the badge from "1" to "2" within the looper idle that
        // deliver runs.
        Notification notification = push("repair", 0, 7);
        assertEquals("2", workBadge.getText().toString());
        assertEquals("您有一条新的报修", notification.extras.getString(Notification.EXTRA_TEXT));

        // Firing the PendingIntent acts as the user's tap; the idle that follows lets the started
        // activity be recorded.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(RepairDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7", opened.getStringExtra("id"));
        // Opening the repair from the notification brings the badge back to "1".
        assertEquals("1", workBadge.getText().toString());
    }

    @Test
    public void tapWhenSignedOutOpensLogin() throws Exception {
        // The notification is posted while signed in; the sign-out follows, so only the tap sees
        // the signed-out state.
        Notification notification = push("repair", 0, 8);
        // "1" is the signed-out value of IS_LOGIN; the login screens leave "0" after a successful
        // sign-in.
        SPUtils.putAndApply(app, "IS_LOGIN", "1");
        // No screen of the app is open any more (screens of earlier tests stay in the static collector).
        for (Activity open; (open = ActivityCollector.getInstance().currentActivity()) != null; ) {
            // Each pass removes the current activity until currentActivity returns null.
            ActivityCollector.getInstance().removeActivity(open);
        }

        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginPswActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void noNotificationWhenSignedOut() throws Exception {
        SPUtils.putAndApply(app, "IS_LOGIN", "1");
        // With IS_LOGIN "1" at delivery time, there must be no notification and no started screen.
        deliver("repair", 0, 9);
        assertTrue(notifications().getActiveNotifications().length == 0);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void guestVoicePushIsSpoken() throws Exception {
        // Registers Locale.CHINA as an available language in the shadow engine before the push
        // creates its TextToSpeech.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        JsonObject data = new JsonObject();
        data.addProperty("id", "5");
        data.addProperty("voice_content", "访客张先生已到达东门");
        // This data has only "id" and "voice_content", with no "community_id".
        deliver("guest_manager", 0, data);
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Robolectric does not call onInit by itself, so the test fires SUCCESS on the captured
        // listener, and the app speaks from that callback.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("访客张先生已到达东门", shadowOf(speech).getLastSpokenText());
    }

    /**
     * Repair-style data: the given id plus "community_id" 1.
     */
    private void deliver(String module, int type, int id) {
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("community_id", 1);
        deliver(module, type, data);
    }

    /** A JPush custom message as JPush hands it over: a broadcast to the manifest's JPushReceiver. */
    private void deliver(String module, int type, JsonObject data) {
        JsonObject extras = new JsonObject();
        extras.addProperty("module", module);
        extras.addProperty("type", type);
        // The data JSON travels as a Base64 string inside the extras JSON.
        extras.addProperty("data", Base64.encodeToString(data.toString().getBytes(), Base64.DEFAULT));
        // The message text is the same for every module; the repair notification's text asserted
        // in the first test comes from this extra.
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "您有一条新的报修")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras.toString());
        // sendBroadcast only queues the intent; the idle below runs the receiver on the main
        // looper.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification push(String module, int type, int id) {
        deliver(module, type, id);
        // The expected notification id is "3" followed by the id zero-padded to seven digits, e.g.
        // id 7 gives 30000007, with a null tag.
        Notification notification = shadowOf(notifications()).getNotification(null, Integer.parseInt("3" + String.format("%07d", id)));
        if (notification == null) {
            // If nothing was posted under that id, the first active notification is used; this
            // throws when none was posted at all.
            notification = notifications().getActiveNotifications()[0].getNotification();
        }
        return notification;
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Child 1 of the bottom tab bar is the work tab; tab_item_num is its count view.
     */
    private static TextView workBadge(MainActivity main) {
        MainBottomTabLayout tabs = main.findViewById(R.id.main_bottom_tablayout);
        return (TextView) tabs.getChildAt(1).findViewById(R.id.tab_item_num);
    }
}
