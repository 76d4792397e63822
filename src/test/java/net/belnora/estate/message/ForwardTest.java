/*
 * Robolectric tests of forwarding a chat message to a third user, run against a stub server
 * holding three users with the first one signed in. Two tests open the server chat, wait for its
 * first page, long-press a bubble and pick 转发 to reach the forward screen. The third starts the
 * forward screen directly with a photo address and a type. In each test the target is picked from
 * the contact list or a search, and send() confirms the dialog and waits for the screen to finish.
 * The tests then check what the server holds in the conversation with that target.
 */
package net.belnora.estate.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.main.activity.ChatServerDetailActivity;
import net.belnora.estate.ui.main.activity.TransInfoToContactsActivity;
import net.belnora.estate.view.SearchView;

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
import server.UploadApi;
import server.User;

/** A chat message long-pressed and forwarded to a contact (picked or found by search) is stored in the chat with that contact. */
@RunWith(RobolectricTestRunner.class)
public class ForwardTest {
    /**
     * A new stub server for each test, stopped in tearDown.
     */
    private StubServer server;
    private User me;
    private User colleague;
    /**
     * The third user every message is forwarded to.
     */
    private User other;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        me = People.colleague(server, "13800000024", "王五", null);
        colleague = People.colleague(server, "13800000124", "李四", null);
        other = People.colleague(server, "13800000224", "赵六", null);
        // Forwarding is always done by this user.
        People.signInAs(server, me);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    @Test
    public void forwardedTextIsStoredWithTheContact() throws Exception {
        MessageApi.of(server).addText(colleague, me, "在吗");
        ChatServerDetailActivity chat = openChat();
        // The first page is in before the send: a page that lands later replaces the list, new bubble and all.
        RecyclerView list = chat.findViewById(R.id.rl_detail);
        // The bubble is located inside the list shown on screen, so that list is captured before
        // sending.
        assertTrue(AppTestSupport.idleUntil(() -> Touch.row(list, "在吗") != null));
        ((EditText) chat.findViewById(R.id.et_chat)).setText("明天上午停水");
        AppTestSupport.press(chat.findViewById(R.id.btn_send));
        // Two messages: the seeded incoming one plus the text just sent.
        assertTrue(AppTestSupport.idleUntil(() -> MessageApi.of(server).messages(me.id, colleague.id).size() == 2));

        assertTrue(AppTestSupport.idleUntil(() -> Touch.row(list, "明天上午停水") != null));
        // The forward starts from the text view inside the bubble, the view a user would
        // long-press.
        TransInfoToContactsActivity forward = forwardFrom(chat, Touch.row(list, "明天上午停水").findViewById(R.id.tv_content));
        RecyclerView contacts = forward.findViewById(R.id.rlv_contacts);
        // The contact list loads from the server, so the pick waits for the target's row.
        assertTrue(AppTestSupport.idleUntil(() -> Touch.row(contacts, "赵六") != null));
        send(forward, contacts, "赵六");
        // The conversation with the target was empty before, so its first message is the forwarded
        // one.
        assertEquals("明天上午停水", MessageApi.of(server).messages(me.id, other.id).get(0).text);
    }

    @Test
    public void photoForwardedToAColleagueFoundBySearchArrivesInTheirChat() throws Exception {
        // The stored file has an id, an address and its bytes; the chat then gets it as an
        // incoming photo.
        UploadApi.StoredFile photo = UploadApi.of(server).store("pipe.png", png());
        MessageApi.of(server).addImage(colleague, me, photo);
        ChatServerDetailActivity chat = openChat();
        RecyclerView list = chat.findViewById(R.id.rl_detail);
        // The photo bubble appears only after the chat has loaded and shown it.
        assertTrue(AppTestSupport.idleUntil(() -> shownImage(list) != null));
        TransInfoToContactsActivity forward = forwardFrom(chat, shownImage(list));
        send(forward, search(forward, "赵六"), "赵六");
        MessageApi.Message arrived = MessageApi.of(server).messages(me.id, other.id).get(0);
        assertEquals(1, arrived.type);
        // A photo forwarded from the server chat keeps the same file id: nothing is uploaded
        // again.
        assertEquals(photo.id, arrived.fileId);
    }

    /** The chat SDK's chat hands the photo's address alone: the photo is downloaded and uploaded again. */
    @Test
    public void photoWithoutFileIdIsUploadedAgainForAColleagueFoundBySearch() throws Exception {
        UploadApi.StoredFile photo = UploadApi.of(server).store("pipe.png", png());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransInfoToContactsActivity.class)
                .putExtra("content", photo.url).putExtra("type", "1");
        TransInfoToContactsActivity forward = Robolectric.buildActivity(TransInfoToContactsActivity.class, intent).setup().get();
        send(forward, search(forward, "赵六"), "赵六");
        MessageApi.Message arrived = MessageApi.of(server).messages(me.id, other.id).get(0);
        // A new file id with the same bytes shows the photo was fetched from its address and
        // stored again.
        assertNotEquals(photo.id, arrived.fileId);
        assertArrayEquals(photo.bytes, UploadApi.of(server).file(arrived.fileId).bytes);
    }

    private ChatServerDetailActivity openChat() throws Exception {
        // The chat is opened with both the colleague's id and display name; the test still waits
        // for the title before using the screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatServerDetailActivity.class)
                .putExtra("session_user_id", colleague.id).putExtra("username", "李四");
        ChatServerDetailActivity chat = Robolectric.buildActivity(ChatServerDetailActivity.class, intent).setup().get();
        TextView title = chat.findViewById(R.id.tv_title_middle);
        assertTrue(AppTestSupport.idleUntil(() -> "李四".contentEquals(title.getText())));
        return chat;
    }

    /** Long-presses a bubble, picks 转发 and opens the forward screen the chat starts. */
    private static TransInfoToContactsActivity forwardFrom(ChatServerDetailActivity chat, View bubble) {
        // The long-press opens the bubble's menu inside the chat layout.
        Touch.longPress(chat.findViewById(R.id.rl_detail), bubble);
        // Clicked, not pressed: the test host measures the bubble's text at about a pixel a character.
        tapText(chat.findViewById(R.id.activity_suggest_detail), "转发");
        // Picking 转发 must start the forward screen, which is then built from that same intent.
        Intent toForward = shadowOf(chat).getNextStartedActivity();
        assertEquals(TransInfoToContactsActivity.class.getName(), toForward.getComponent().getClassName());
        return Robolectric.buildActivity(TransInfoToContactsActivity.class, toForward).setup().get();
    }

    /** Types a name into the search box and waits for the results list that the typing pauses lead to. */
    private static RecyclerView search(TransInfoToContactsActivity forward, String name) throws Exception {
        ((SearchView) forward.findViewById(R.id.ll_search)).getEtSearch().setText(name);
        // Moves the main looper's clock on by 500 ms so work delayed after typing runs; the
        // server's results are then awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView results = forward.findViewById(R.id.rlv_search);
        assertTrue(AppTestSupport.idleUntil(() -> Touch.row(results, name) != null));
        return results;
    }

    /** Taps the person's row, then 发送 in the confirm dialog; the screen closes with 转发成功. */
    private static void send(TransInfoToContactsActivity forward, RecyclerView list, String name) throws Exception {
        // Tapping a person's row opens the confirm dialog, taken as the latest dialog shown.
        Touch.tap(list, Touch.row(list, name));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        AppTestSupport.press(AppTestSupport.shownText(confirm.getWindow().getDecorView(), "发送"));
        // The screen finishes once the server accepts the forward, after which the toast is
        // checked.
        assertTrue(AppTestSupport.idleUntil(() -> forward.isFinishing()));
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
    }

    /** The first photo bubble shown in the chat, null when none. */
    private static View shownImage(RecyclerView list) {
        // The list is settled first so its rows are laid out before they are scanned.
        Touch.settle(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a photo view, such as text rows, are skipped.
            View image = list.getChildAt(i).findViewById(R.id.iv_content);
            if (image != null && image.isShown()) {
                return image;
            }
        }
        return null;
    }

    /** Clicks the first visible view under `root` that shows exactly `text`. */
    private static void tapText(View root, String text) {
        View found = AppTestSupport.shownText(root, text);
        assertNotNull("no \"" + text + "\" shown", found);
        found.performClick();
        // The root is settled after the click so the work the click starts has run before the
        // caller checks what it started.
        Touch.settle(root);
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // One 40x40 bitmap compressed losslessly; the same bytes are stored on the server and
        // later compared with the re-uploaded copy.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
