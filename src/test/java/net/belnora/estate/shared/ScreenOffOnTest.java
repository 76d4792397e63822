/*
 * Checks reloads of ApprovalHomeActivity after the screen goes off and on. This test object is an
 * EventBus subscriber that counts event 76, one per load. setUp signs in, registers the subscriber
 * and resets the process-wide ScreenStateManager. tearDown unregisters before stopping the server
 * so events of later tests do not reach this instance. The test drives the page's lifecycle by
 * hand through its ActivityController and adds a template on the server, so the list's item count
 * shows whether a reload took place.
 */
package net.belnora.estate.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.util.Collections;

import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.screen.ScreenStateManager;
import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.approval.activity.ApprovalHomeActivity;
import net.belnora.estate.ui.main.activity.MainActivity;
import net.belnora.estate.utils.PrefsStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ApprovalApi;
import server.StubServer;
import server.User;

/**
 * A page that listens for the screen (the approval home) does not reload when it comes back
 * after the screen was off, and reloads on any other return.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenOffOnTest {
    private StubServer server;
    private User user;
    /** Approval home loads shown so far (each posts event 76). */
    private int loads;

    @Subscribe
    public void onEvent(EventCenter event) {
        // Only code 76 is counted; every other event is ignored.
        if (event.getEventCode() == 76) {
            loads++;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, "13800000094");
        EventBus.getDefault().register(this);
        ScreenStateManager.getInstance().resetScreenState();   // the screen is on (the state is process-wide)
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppTestSupport.stopServer(server);
    }

    @Test
    public void comingBackFromScreenOffDoesNotReload() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppTestSupport.idleUntil(() -> PrefsStore.getWorkMenu(RuntimeEnvironment.getApplication(), "work_menu") != null));
        ActivityController<ApprovalHomeActivity> home = Robolectric.buildActivity(ApprovalHomeActivity.class).setup();
        RecyclerView categories = home.get().findViewById(R.id.rlv_approval);
        assertTrue(AppTestSupport.idleUntil(() -> loads == 2));   // created, then resumed
        // The list starts empty, so the template added next can only show up through a later
        // reload.
        assertEquals(0, categories.getAdapter().getItemCount());
        // A single template visible to this user; it reaches the page only when the page reloads.
        ApprovalApi.of(server).addTemplate("人事", "请假", Collections.singletonList("事由"), Collections.singletonList(user.id));

        // Broadcasts screen-off and idles so registered receivers run before the page is stopped.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // A full stop, restart and resume, as when the page returns after the screen was off.
        home.pause().stop().restart().start().resume();
        // Waits until the screen state is back to normal, after which the load count must still be
        // 2.
        assertTrue(AppTestSupport.idleUntil(() -> ScreenStateManager.getInstance().getScreenState() == ScreenStateManager.STATE_NORMAL));
        assertEquals(2, loads);

        // A plain pause and resume with the state normal must reload: the count reaches 3 and the
        // list shows the new template.
        home.pause().resume();
        assertTrue(AppTestSupport.idleUntil(() -> loads == 3));
        assertEquals(1, categories.getAdapter().getItemCount());
    }
}
