/*
 * Runs one Robolectric check of the approval home's first-use tip against a stub server. setUp
 * starts the server, signs a user in and clears GuideManager's static instance by reflection. The
 * test opens MainActivity and waits until the work menu is saved, then opens ApprovalHomeActivity
 * and polls its started intents until one targets HighLightActivity. It then builds that overlay
 * from the captured intent and presses its close button. tearDown stops the server after each
 * test.
 */
package net.belnora.estate.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cymevik.android.lib.thirdparty.highlight.guide.GuideManager;
import com.cymevik.android.lib.thirdparty.highlight.guide.HighLightActivity;

import java.lang.reflect.Field;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.approval.activity.ApprovalHomeActivity;
import net.belnora.estate.ui.main.activity.MainActivity;
import net.belnora.estate.utils.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** A page's first-use tip comes up over it once the page settles; "知道了" closes it. */
@RunWith(RobolectricTestRunner.class)
public class GuideOverlayTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn(server, "13800000091");
        // A fresh app process: the guides that pages of earlier tests bound (and showed) stay in the static manager.
        Field instance = GuideManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // set(null, null) writes the static field, since the target object is ignored for statics,
        // so the next GuideManager lookup sees no earlier instance.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    @Test
    public void approvalHomeTipShowsAndClosesOnItsButton() throws Exception {
        // Opened from the work grid's "审批" menu, once the main screen has its red points.
        Robolectric.buildActivity(MainActivity.class).setup();
        // idleUntil keeps idling until the condition holds and returns whether it did; here it
        // waits for the main screen to store the "work_menu" entry.
        assertTrue(AppTestSupport.idleUntil(() -> PrefsStore.getWorkMenu(RuntimeEnvironment.getApplication(), "work_menu") != null));
        ApprovalHomeActivity home = Robolectric.buildActivity(ApprovalHomeActivity.class).setup().get();
        // A one-element array lets the lambda hand back the intent it saw, because a lambda may
        // only capture effectively final locals.
        Intent[] guide = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so the assignment keeps the
        // matching one; any other started intents are dropped as the poll continues.
        assertTrue(AppTestSupport.idleUntil(() -> (guide[0] = shadowOf(home).getNextStartedActivity()) != null
                && guide[0].getComponent() != null
                && guide[0].getComponent().getClassName().equals(HighLightActivity.class.getName())));

        // Robolectric does not launch started activities itself, so the overlay is built from the
        // captured intent.
        HighLightActivity overlay = Robolectric.buildActivity(HighLightActivity.class, guide[0]).setup().get();
        assertEquals("审批", ((TextView) overlay.findViewById(R.id.tv_title)).getText().toString());
        // tv_clicked is the close button; pressing it must finish the overlay activity.
        AppTestSupport.press(overlay.findViewById(R.id.tv_clicked));
        assertTrue(overlay.isFinishing());
    }
}
