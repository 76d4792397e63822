package net.belnora.estate.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.main.activity.ChatDetailActivity;
import net.belnora.estate.view.SuggestDetailLayout.RecordLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import server.User;

/**
 * Chat with a colleague through the chat SDK (its stand-in, on the stubs/ server's chat cloud): what one
 * user sends, the other one sees; pulling for older messages when there are none says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailTest {
    private StubServer server;
    private User me;
    private User colleague;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        me = People.colleague(server, "13800000023", "王五", null);
        colleague = People.colleague(server, "13800000123", "李四", null);
    }

    @After
    public void tearDown() {
        EMClient.getInstance().logout(true);
        AppTestSupport.stopServer(server);
    }

    @Test
    public void sentTextReachesTheColleague() throws Exception {
        signIn(me);
        ChatDetailActivity chat = open("李四", colleague.username);
        ((EditText) chat.findViewById(R.id.et_chat)).setText("今晚我值班");
        AppTestSupport.press(chat.findViewById(R.id.btn_send));

        ChatDetailActivity theirs = deliveredAndOpenedByColleague();
        RecyclerView list = theirs.findViewById(R.id.rlv_chat);
        assertNotNull(Touch.row(list, "今晚我值班"));

        // Everything is on screen already: the pull for older messages finds none, the next one says so.
        SwipeRefreshLayout swipe = theirs.findViewById(R.id.swipeLayout);
        theirs.onRefresh();
        Touch.settle(list);
        theirs.onRefresh();
        Touch.settle(list);
        assertEquals("没有更多的消息了", ShadowToast.getTextOfLatestToast());
        assertTrue(!swipe.isRefreshing());
    }

    @Test
    public void voiceMessagePlaysForTheColleague() throws Exception {
        signIn(me);
        ChatDetailActivity chat = open("李四", colleague.username);
        File voice = AppTestSupport.recordedVoice("rec.aac");
        chat.onRecordingAction(RecordLayout.RecordingAction.COMPLETE, voice.getAbsolutePath(), 20);

        ChatDetailActivity theirs = deliveredAndOpenedByColleague();
        RecyclerView list = theirs.findViewById(R.id.rlv_chat);
        assertNotNull(Touch.row(list, "20\""));
        // The phone's player takes any sound file, twenty seconds long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        Touch.tap(list, Touch.row(list, "20\"").findViewById(R.id.ll_voice));
        assertTrue(AppTestSupport.idleUntil(() -> Touch.row(list, "20\"").findViewById(R.id.iv_voice_image_anim).isShown()));
    }

    /** The chat SDK's sign-in that the app's own sign-in does alongside (user name and password of the chat cloud). */
    private void signIn(User user) throws Exception {
        People.signInAs(server, user);
        CountDownLatch done = new CountDownLatch(1);
        EMClient.getInstance().login(user.username, "pw" + user.id, new EMCallBack() {
            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** Waits until my last message to the colleague is delivered, then opens my chat as the colleague signs in and sees it. */
    private ChatDetailActivity deliveredAndOpenedByColleague() throws Exception {
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(colleague.username).getLastMessage();
        assertTrue(AppTestSupport.idleUntil(() -> sent.status() == EMMessage.Status.SUCCESS));
        signIn(colleague);
        return open("王五", me.username);
    }

    /** The chat as the conversation list opens it: the contact's name and chat user name. */
    private ChatDetailActivity open(String name, String chatUsername) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class)
                .putExtra("name", name).putExtra("message_username", chatUsername);
        return Robolectric.buildActivity(ChatDetailActivity.class, intent).setup().get();
    }
}
