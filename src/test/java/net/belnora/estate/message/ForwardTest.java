package net.belnora.estate.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.main.activity.ChatServerDetailActivity;
import net.belnora.estate.ui.main.activity.TransInfoToContactsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MessageApi;
import server.StubServer;
import server.User;

/** Job 24: a chat message long-pressed and forwarded to a contact is stored in the chat with that contact. */
@RunWith(RobolectricTestRunner.class)
public class ForwardTest {
    private StubServer server;
    private User me;
    private User colleague;
    private User other;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        me = People.colleague(server, "13800000024", "王五", null);
        colleague = People.colleague(server, "13800000124", "李四", null);
        other = People.colleague(server, "13800000224", "赵六", null);
        People.signInAs(server, me);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    @Test
    public void forwardedTextIsStoredWithTheContact() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatServerDetailActivity.class)
                .putExtra("session_user_id", colleague.id).putExtra("username", "李四");
        ChatServerDetailActivity chat = Robolectric.buildActivity(ChatServerDetailActivity.class, intent).setup().get();
        TextView title = chat.findViewById(R.id.tv_title_middle);
        assertTrue(AppTestSupport.idleUntil(() -> "李四".contentEquals(title.getText())));
        ((EditText) chat.findViewById(R.id.et_chat)).setText("明天上午停水");
        AppTestSupport.press(chat.findViewById(R.id.btn_send));
        assertTrue(AppTestSupport.idleUntil(() -> MessageApi.of(server).messages(me.id, colleague.id).size() == 1));

        RecyclerView list = chat.findViewById(R.id.rl_detail);
        assertTrue(AppTestSupport.idleUntil(() -> Touch.row(list, "明天上午停水") != null));
        View bubble = Touch.row(list, "明天上午停水").findViewById(R.id.tv_content);
        Touch.longPress(list, bubble);
        tapText((ViewGroup) chat.findViewById(R.id.activity_suggest_detail), "转发");
        Intent toForward = shadowOf(chat).getNextStartedActivity();
        assertEquals(TransInfoToContactsActivity.class.getName(), toForward.getComponent().getClassName());

        TransInfoToContactsActivity forward = Robolectric.buildActivity(TransInfoToContactsActivity.class, toForward).setup().get();
        RecyclerView contacts = forward.findViewById(R.id.rlv_contacts);
        assertTrue(AppTestSupport.idleUntil(() -> Touch.row(contacts, "赵六") != null));
        Touch.tap(contacts, Touch.row(contacts, "赵六"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        tapText((ViewGroup) confirm.getWindow().getDecorView(), "发送");
        assertTrue(AppTestSupport.idleUntil(() -> forward.isFinishing()));
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
        assertEquals("明天上午停水", MessageApi.of(server).messages(me.id, other.id).get(0).text);
    }

    /** Clicks the first visible view under `root` that shows exactly `text`. */
    private static void tapText(ViewGroup root, String text) {
        View found = AppTestSupport.shownText(root, text);
        assertNotNull("no \"" + text + "\" shown", found);
        found.performClick();
        Touch.settle(root);
    }
}
