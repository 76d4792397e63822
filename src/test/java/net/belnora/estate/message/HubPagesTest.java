/*
 * Builds the message hub fragment inside a bare activity and checks that each of its three links
 * starts the matching screen. Links are clicked through Touch.click, and the started intents are
 * read back from the host in click order.
 */
package net.belnora.estate.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import net.belnora.estate.R;
import net.belnora.estate.ui.approval.activity.ApprovalHomeActivity;
import net.belnora.estate.ui.main.fragment.MessageFragment;
import net.belnora.estate.ui.repair.activity.RepairListActivity;
import net.belnora.estate.ui.suggest.activity.SuggestListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message hub page (no screen hosts it in the app) links to the work screens. */
@RunWith(RobolectricTestRunner.class)
public class HubPagesTest {
    @Test
    public void messageHubLinksOpenTheirScreens() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment hub = new MessageFragment();
        // commitNow attaches the fragment at once, so getView below is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hub).commitNow();
        // Sets the visible hint as a pager does when the page comes into view.
        hub.setUserVisibleHint(true);

        assertOpens(host, hub.getView().findViewById(R.id.tv_click), RepairListActivity.class);
        assertOpens(host, hub.getView().findViewById(R.id.tv_suggest), SuggestListActivity.class);
        assertOpens(host, hub.getView().findViewById(R.id.tv_approval), ApprovalHomeActivity.class);
    }

    private static void assertOpens(FragmentActivity host, View link, Class<?> screen) throws Exception {
        // Touch.click also idles the main looper, so the start is already queued when it is read.
        Touch.click(link);
        assertEquals(screen.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
