package net.belnora.estate.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.main.activity.ChatServerDetailActivity;
import net.belnora.estate.ui.main.activity.PersonalHomepageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ContactsApi;
import server.MessageApi;
import server.StubServer;
import server.User;

/** Job 25: chat with another staff user through the server, from the colleague's personal page. */
@RunWith(RobolectricTestRunner.class)
public class ChatServerTest {
    private StubServer server;
    private User me;
    private User colleague;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        String works = ContactsApi.of(server).addDepartment("工程部", null);
        me = People.colleague(server, "13800000025", "王五", works);
        colleague = People.colleague(server, "13800000026", "李四", works);
        People.signInAs(server, me);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    @Test
    public void sentTextShowsForTheOtherUser() throws Exception {
        ChatServerDetailActivity chat = openChatFromPersonalPage();
        EditText input = chat.findViewById(R.id.et_chat);
        input.setText("三号楼水管已修好");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("", input.getText().toString());
        assertTrue(AppTestSupport.idleUntil(() -> MessageApi.of(server).messages(me.id, colleague.id).size() == 1));

        People.signInAs(server, colleague);
        ChatServerDetailActivity theirs = open(me.id);
        assertTrue(AppTestSupport.idleUntil(() -> texts(theirs).contains("三号楼水管已修好")));
        assertEquals("王五", ((TextView) theirs.findViewById(R.id.tv_title_middle)).getText().toString());
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        ChatServerDetailActivity chat = openChatFromPersonalPage();
        chat.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, MessageApi.of(server).messages(me.id, colleague.id).size());
        assertEquals(0, ((RecyclerView) chat.findViewById(R.id.rl_detail)).getAdapter().getItemCount());
    }

    /** The colleague's personal page (as the contacts list opens it), then its message button. */
    private ChatServerDetailActivity openChatFromPersonalPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomepageActivity.class)
                .putExtra("id", colleague.id).putExtra("message_username", "");
        PersonalHomepageActivity page = Robolectric.buildActivity(PersonalHomepageActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_name);
        assertTrue(AppTestSupport.idleUntil(() -> "李四".contentEquals(name.getText())));
        Touch.click(page.findViewById(R.id.iv_message));
        Intent toChat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatServerDetailActivity.class.getName(), toChat.getComponent().getClassName());
        ChatServerDetailActivity chat = Robolectric.buildActivity(ChatServerDetailActivity.class, toChat).setup().get();
        TextView title = chat.findViewById(R.id.tv_title_middle);
        assertTrue(AppTestSupport.idleUntil(() -> "李四".contentEquals(title.getText())));
        return chat;
    }

    private ChatServerDetailActivity open(String sessionUserId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatServerDetailActivity.class)
                .putExtra("session_user_id", sessionUserId);
        return Robolectric.buildActivity(ChatServerDetailActivity.class, intent).setup().get();
    }

    private static String texts(ChatServerDetailActivity chat) {
        RecyclerView list = chat.findViewById(R.id.rl_detail);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            if (content != null) {
                sb.append(content.getText()).append('\n');
            }
        }
        return sb.toString();
    }
}
