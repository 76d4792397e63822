/*
 * Robolectric tests of the server-backed staff chat, run against a stub server holding two users
 * of one department, with the first one signed in. openChatFromPersonalPage seeds an incoming
 * message, opens the colleague's personal page, taps its message button and waits for the chat's
 * first page. Only after that wait do the tests send. What reached the server is read back through
 * sent(), which keeps only the signed-in user's messages. To see the other side, a test signs in
 * as the colleague and opens the chat keyed by the first user's id with open().
 */
package net.belnora.estate.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cwj.imageselect.view.ImageSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.main.activity.ChatServerDetailActivity;
import net.belnora.estate.ui.main.activity.PersonalHomepageActivity;
import net.belnora.estate.view.SuggestDetailLayout.DetailLayout;
import net.belnora.estate.view.SuggestDetailLayout.RecordLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.ContactsApi;
import server.MessageApi;
import server.StubServer;
import server.User;

/** Chat with another staff user through the server, from the colleague's personal page. */
@RunWith(RobolectricTestRunner.class)
public class ChatServerTest {
    /**
     * A new stub server for each test, stopped in tearDown.
     */
    private StubServer server;
    private User me;
    private User colleague;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The department id returned here is given to both users, so they are colleagues in the
        // same department.
        String works = ContactsApi.of(server).addDepartment("工程部", null);
        me = People.colleague(server, "13800000025", "王五", works);
        colleague = People.colleague(server, "13800000026", "李四", works);
        // All chats are opened as this user unless a test switches with signInAs.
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
        AppTestSupport.press(chat.findViewById(R.id.btn_send));
        // Once a text is sent, the input box is emptied.
        assertEquals("", input.getText().toString());
        // Waits for the server to hold exactly one message from the signed-in user.
        assertTrue(AppTestSupport.idleUntil(() -> sent().size() == 1));

        People.signInAs(server, colleague);
        // Signing in as the colleague and opening the chat keyed by the sender's id shows the same
        // conversation from the other side.
        ChatServerDetailActivity theirs = open(me.id);
        assertTrue(AppTestSupport.idleUntil(() -> texts(theirs).contains("三号楼水管已修好")));
        // The colleague's view titles the chat with the sender's name, loaded from the server.
        assertEquals("王五", ((TextView) theirs.findViewById(R.id.tv_title_middle)).getText().toString());
    }

    /** Each text shows as sent once the server has it; one that failed is sent again from its icon. */
    @Test
    public void failedTextIsResentFromItsIcon() throws Exception {
        ChatServerDetailActivity chat = openChatFromPersonalPage();
        RecyclerView list = chat.findViewById(R.id.rl_detail);
        EditText input = chat.findViewById(R.id.et_chat);
        input.setText("一号楼停电了");
        AppTestSupport.press(chat.findViewById(R.id.btn_send));
        assertTrue(AppTestSupport.idleUntil(() -> sent().size() == 1));
        // The spinner hiding marks the first text as confirmed by the server; after that the
        // server is stopped.
        assertTrue(AppTestSupport.idleUntil(() -> !Touch.row(list, "一号楼停电了").findViewById(R.id.spin_kit).isShown()));

        // The port is kept so the restarted server listens where the app already points.
        int port = server.port();
        server.stop();
        input.setText("已通知电工");
        AppTestSupport.press(chat.findViewById(R.id.btn_send));
        // With the server down the send fails and the row shows the fail icon instead.
        assertTrue(AppTestSupport.idleUntil(() -> Touch.row(list, "已通知电工").findViewById(R.id.iv_fail).isShown()));
        // The server is back before the icon is tapped, so the resend can reach it.
        server.start(port);
        Touch.tap(list, Touch.row(list, "已通知电工").findViewById(R.id.iv_fail));
        // The resent text becomes the second stored message; the first is the text sent before the
        // outage.
        assertTrue(AppTestSupport.idleUntil(() -> sent().size() == 2));
        assertEquals("已通知电工", sent().get(1).text);
        assertTrue(AppTestSupport.idleUntil(() -> !Touch.row(list, "已通知电工").findViewById(R.id.spin_kit).isShown()));
        // After a good resend the row shows neither the spinner nor the fail icon.
        assertFalse(Touch.row(list, "已通知电工").findViewById(R.id.iv_fail).isShown());
    }

    @Test
    public void emoticonPickedInThePanelIsSentWithTheText() throws Exception {
        // The app's start fills the emoticon store on a thread of its own.
        assertTrue(AppTestSupport.idleUntil(() -> DetailLayout.isEmoticonInitSuccess(RuntimeEnvironment.getApplication())));
        // The emoticon store must be ready before the chat opens, hence the wait above.
        ChatServerDetailActivity chat = openChatFromPersonalPage();
        EditText input = chat.findViewById(R.id.et_chat);
        input.setText("好的");
        // Putting the cursor between the two characters shows the emoticon is inserted at the
        // cursor, not appended to the end.
        input.setSelection(1);
        AppTestSupport.press(chat.findViewById(R.id.btn_face));
        // The emoticon panel's page is found as the first shown GridView in the window.
        GridView page = firstShown(chat.getWindow().getDecorView(), GridView.class);
        assertTrue("no emoticon page shown", page != null && page.getChildCount() > 0);
        AppTestSupport.press(page.getChildAt(0));
        // The first cell's emoticon sits between the two typed characters.
        assertEquals("好\uD83D\uDE00的", input.getText().toString());
        AppTestSupport.press(chat.findViewById(R.id.btn_send));
        assertTrue(AppTestSupport.idleUntil(() -> sent().size() == 1));
        assertEquals("好\uD83D\uDE00的", sent().get(0).text);
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        ChatServerDetailActivity chat = openChatFromPersonalPage();
        // Clicked directly, then the main looper is drained, so any send would have been queued
        // before the checks.
        chat.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, sent().size());
        // The list still holds only the seeded incoming message.
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.rl_detail)).getAdapter().getItemCount());
    }

    @Test
    public void voiceMessagePlaysForTheOtherUser() throws Exception {
        ChatServerDetailActivity chat = openChatFromPersonalPage();
        File voice = AppTestSupport.recordedVoice("rec1.aac");
        // Completing a recording hands the file path and its length in seconds to the chat, which
        // sends it as a voice message.
        chat.onRecordingAction(RecordLayout.RecordingAction.COMPLETE, voice.getAbsolutePath(), 3);
        assertTrue(AppTestSupport.idleUntil(() -> sent().size() == 1));
        MessageApi.Message stored = sent().get(0);
        assertEquals(2, stored.type);
        // The server stores the voice message with the 3-second length passed in.
        assertEquals(3, stored.length);

        People.signInAs(server, colleague);
        ChatServerDetailActivity theirs = open(me.id);
        RecyclerView list = theirs.findViewById(R.id.rl_detail);
        // The voice row is found by its length label, the seconds followed by a double quote.
        assertTrue(AppTestSupport.idleUntil(() -> Touch.row(list, "3\"") != null));
        // The phone's player takes any sound file, three seconds long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Touch.tap(list, Touch.row(list, "3\"").findViewById(R.id.voice_content));
        // The animation image showing marks playback as started.
        assertTrue(AppTestSupport.idleUntil(() -> Touch.row(list, "3\"").findViewById(R.id.iv_voice_image_anim).isShown()));
    }

    @Test
    public void twoPhotosSentAtOnceAreBothStored() throws Exception {
        // Both permissions are granted up front, so picking 照片 starts the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatServerDetailActivity chat = openChatFromPersonalPage();
        AppTestSupport.press(chat.findViewById(R.id.btn_multimedia));
        AppTestSupport.press(shown(chat.getWindow().getDecorView(), "照片"));
        Intent album = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The album is started for a result, which is answered below with the picked files.
        assertEquals(ImageSelectorActivity.class.getName(), album.getComponent().getClassName());

        ArrayList<String> picked = new ArrayList<>();
        // Two small JPEGs are written to the cache directory, and their paths stand for the
        // album's selection.
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            picked.add(photo.getAbsolutePath());
        }
        // The result carries the paths under outputList.
        shadowOf(chat).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("outputList", picked));

        // Both photos are stored as separate messages, each with type 1.
        assertTrue(AppTestSupport.idleUntil(() -> sent().size() == 2));
        for (MessageApi.Message stored : sent()) {
            assertEquals(1, stored.type);
        }
    }

    /** The clickable view under `root` that shows the text `text` (the text itself or the cell holding it). */
    private static View shown(View root, String text) {
        View v = AppTestSupport.shownText(root, text);
        // Climbs from the found text to the nearest clickable ancestor; stops at the root, which
        // may itself not be clickable, and returns null when the text is not shown.
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The first shown view of the given class under `root`, null when none. */
    private static <T extends View> T firstShown(View root, Class<T> type) {
        // Casting null is allowed, so a failed search returns null rather than throwing.
        return type.cast(AppTestSupport.find(root, v -> type.isInstance(v) && v.isShown()));
    }

    /** The colleague's personal page (as the contacts list opens it), then its message button. */
    private ChatServerDetailActivity openChatFromPersonalPage() throws Exception {
        // Seeding an incoming message gives the chat's first page something to wait for.
        MessageApi.of(server).addText(colleague, me, "在吗");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomepageActivity.class)
                .putExtra("id", colleague.id).putExtra("message_username", "");
        PersonalHomepageActivity page = Robolectric.buildActivity(PersonalHomepageActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_name);
        // The profile loads from the server; the message button is only tapped once the name is
        // in.
        assertTrue(AppTestSupport.idleUntil(() -> "李四".contentEquals(name.getText())));
        Touch.click(page.findViewById(R.id.iv_message));
        // The page's message button must start the server chat screen, which is then built from
        // that same intent.
        Intent toChat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatServerDetailActivity.class.getName(), toChat.getComponent().getClassName());
        ChatServerDetailActivity chat = Robolectric.buildActivity(ChatServerDetailActivity.class, toChat).setup().get();
        TextView title = chat.findViewById(R.id.tv_title_middle);
        assertTrue(AppTestSupport.idleUntil(() -> "李四".contentEquals(title.getText())));
        // The chat's first page (the colleague's earlier message) is in before the user sends anything.
        RecyclerView list = chat.findViewById(R.id.rl_detail);
        assertTrue(AppTestSupport.idleUntil(() -> Touch.row(list, "在吗") != null));
        return chat;
    }

    /** What the signed-in user sent to the colleague, oldest first. */
    private List<MessageApi.Message> sent() {
        List<MessageApi.Message> mine = new ArrayList<>();
        // The conversation holds both directions; only messages whose sender is the signed-in user
        // are kept, in the order the server returns them.
        for (MessageApi.Message m : MessageApi.of(server).messages(me.id, colleague.id)) {
            if (m.fromId.equals(me.id)) {
                mine.add(m);
            }
        }
        return mine;
    }

    /**
     * Opens the chat by the other user's id alone; its title comes from the server.
     */
    private ChatServerDetailActivity open(String sessionUserId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatServerDetailActivity.class)
                .putExtra("session_user_id", sessionUserId);
        return Robolectric.buildActivity(ChatServerDetailActivity.class, intent).setup().get();
    }

    private static String texts(ChatServerDetailActivity chat) {
        RecyclerView list = chat.findViewById(R.id.rl_detail);
        StringBuilder sb = new StringBuilder();
        // Only rows currently attached to the list are read, one text per line; rows without a
        // text view, such as voice or photo rows, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            if (content != null) {
                sb.append(content.getText()).append('\n');
            }
        }
        return sb.toString();
    }
}
