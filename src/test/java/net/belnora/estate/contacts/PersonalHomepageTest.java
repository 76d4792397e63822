/*
 * Opens PersonalHomepageActivity with the same extras the contacts tab passes, against a stub
 * server that holds the signed-in user and one colleague in a department. The page fills in from
 * the server asynchronously, so each test first waits for the name or a toast. The first test
 * checks the shown company, department and position, then copies the number through a dialog,
 * places a call and starts a chat in that order. The other tests cover messaging oneself and a
 * user who exists but was never added to the contacts book.
 */
package net.belnora.estate.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ContactsApi;
import server.StubServer;
import server.User;

/** A colleague's page (companyUserInfo): the server's data, copy the number, call and message them, not oneself. */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomepageTest {
    private StubServer server;
    /**
     * Kept so a test can open its own page and check that sending a message to oneself is refused.
     */
    private User me;
    /**
     * Kept so assertions can compare the chat extras with this user's id.
     */
    private User colleague;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        ContactsApi book = ContactsApi.of(server);
        me = AppTestSupport.signIn(server, "13800000001");
        book.addPerson(me, "王经理", "经理", null);
        // Created without signing in: only me is the session user.
        colleague = server.createUser("13912345678");
        // The department is created inline, and its name is later shown in tv_section.
        book.addPerson(colleague, "张工", "维修工", book.addDepartment("工程部", null));
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    /** As the contacts tab opens it. */
    private PersonalHomepageActivity open(User user) {
        // The page reads "message_username" and "id" from a Bundle of extras, so both are set on
        // the Bundle rather than one by one on the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomepageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("message_username", user.username);
        bundle.putString("id", user.id);
        intent.putExtras(bundle);
        // Data arrives after setup(), so callers wait for tv_name rather than reading the fields
        // at once.
        return Robolectric.buildActivity(PersonalHomepageActivity.class, intent).setup().get();
    }

    @Test
    public void showsColleagueCopiesNumberCallsAndOpensChat() throws Exception {
        PersonalHomepageActivity page = open(colleague);
        TextView name = page.findViewById(R.id.tv_name);
        // contentEquals compares the CharSequence from getText without turning it into a String.
        assertTrue(AppTestSupport.idleUntil(() -> "张工".contentEquals(name.getText())));
        // setUp does not seed this company text, so it comes from what the server or the layout
        // supplies by default.
        assertEquals("企业信息(物业公司)", ((TextView) page.findViewById(R.id.tv_company)).getText().toString());
        assertEquals("工程部", ((TextView) page.findViewById(R.id.tv_section)).getText().toString());
        assertEquals("维修工", ((TextView) page.findViewById(R.id.tv_position)).getText().toString());

        Rows.click(page.findViewById(R.id.rl_phone_select));
        // The phone row opens a dialog, and its copy button is then reached through the latest
        // shown dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Rows.click(dialog.findViewById(R.id.tv_copy));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the bare number exactly as the colleague was created.
        assertEquals("13912345678", clipboard.getText().toString());

        // Granted only after the copy steps, just before the call button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        Rows.click(page.findViewById(R.id.iv_telephone));
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13912345678", call.getDataString());

        Rows.click(page.findViewById(R.id.iv_message));
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatServerDetailActivity.class.getName(), chat.getComponent().getClassName());
        // The chat gets the colleague's id as "session_user_id" and the display name as
        // "username".
        assertEquals(colleague.id, chat.getStringExtra("session_user_id"));
        assertEquals("张工", chat.getStringExtra("username"));
    }

    @Test
    public void refusesMessageToOneself() throws Exception {
        PersonalHomepageActivity page = open(me);
        TextView name = page.findViewById(R.id.tv_name);
        assertTrue(AppTestSupport.idleUntil(() -> "王经理".contentEquals(name.getText())));
        Rows.click(page.findViewById(R.id.iv_message));
        assertEquals("不能给自己发送消息", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void unknownPersonShowsServerMessage() throws Exception {
        // This user exists on the server but has no contacts entry, so the page gets an error
        // reply and shows the server's message as a toast.
        User stranger = server.createUser("13700000000");
        open(stranger);
        assertTrue(AppTestSupport.idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast())));
    }
}
