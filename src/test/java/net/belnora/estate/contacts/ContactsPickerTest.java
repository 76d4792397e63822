/*
 * Exercises ContactsActivity, the people picker, with the intents other screens build for it:
 * single choice, a supervisor cap with a locked default copy person, select-all, and a failed
 * load. setUp signs in and puts three people in the server's contact book, and open builds the
 * picker and waits until the last of them, 李保安, is listed, so each of the first three tests starts
 * from a loaded list. The bottom button's text carries the pick count, such as "确定(1)", read
 * through bottom, and the picks are read back from PersonDao after the picker finishes.
 */
package net.belnora.estate.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.approval.db.PersonDao;
import net.belnora.estate.ui.approval.db.PersonsBean;
import net.belnora.estate.ui.contacts.activity.ContactsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ContactsApi;
import server.StubServer;
import server.User;

/** The people picker (ContactsActivity) as the task, repair and approval screens open it. */
@RunWith(RobolectricTestRunner.class)
public class ContactsPickerTest {
    private StubServer server;
    private User me;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        ContactsApi book = ContactsApi.of(server);
        me = AppTestSupport.signIn(server, "13800000001");
        book.addPerson(me, "王经理", "经理", null);
        // These two users exist only on the server; the app stays signed in as me.
        book.addPerson(server.createUser("13800000002"), "张工", "维修工", null);
        book.addPerson(server.createUser("13800000003"), "李保安", "保安", null);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    private ContactsActivity open(Intent intent) throws Exception {
        ContactsActivity picker = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
        RecyclerView persons = picker.findViewById(R.id.rlv_contacts);
        // Waiting for the last person added means the whole contact list has loaded.
        assertTrue(AppTestSupport.idleUntil(() -> Rows.texts(persons).contains("李保安")));
        return picker;
    }

    private static String bottom(Activity picker) {
        return ((TextView) picker.findViewById(R.id.tv_bottom)).getText().toString();
    }

    @Test
    public void singleChoiceReturnsTheOnePicked() throws Exception {
        // As NewTaskActivity opens it for the task manager (request 1111), nobody picked yet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class);
        // Single choice with an empty person list: nothing is picked, so the bottom button reads
        // plain "确定" and is disabled.
        intent.putExtra("is_multiple_choice", false);
        intent.putParcelableArrayListExtra("person", new ArrayList<PersonsBean>());
        ContactsActivity picker = open(intent);
        assertEquals("确定", bottom(picker));
        assertFalse(picker.findViewById(R.id.tv_bottom).isEnabled());

        // the row the user finds by its word 全选
        Rows.click((View) AppTestSupport.shownText(picker.getWindow().getDecorView(), "全选").getParent());
        // Select-all is clicked through the parent row of its label; in single-choice mode it is
        // refused with a toast and picks nothing.
        assertEquals("就一个人，别全选啦", ShadowToast.getTextOfLatestToast());

        RecyclerView persons = picker.findViewById(R.id.rlv_contacts);
        Rows.tap(persons, "张工");
        assertEquals("确定(1)", bottom(picker));
        // A second pick is refused, so the count stays at one.
        Rows.tap(persons, "李保安");
        assertEquals("最多选择一个人", ShadowToast.getTextOfLatestToast());

        // Confirming finishes with RESULT_OK and leaves the picks in PersonDao for the calling
        // screen; 张工 was the second user created, hence id 2.
        Rows.click(picker.findViewById(R.id.tv_bottom));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        List<PersonsBean> picked = PersonDao.queryAll();
        assertEquals(1, picked.size());
        assertEquals("张工", picked.get(0).getName());
        assertEquals(2L, (long) picked.get(0).getId());
    }

    /** The picker opened with the list so far, whose default copy person 王经理 is locked. */
    private Intent withDefaultCopyPerson() {
        // setIs_delete(1) marks the person the picker will not let the user unpick or pick again.
        PersonsBean boss = new PersonsBean();
        boss.setId(Long.parseLong(me.id));
        boss.setName("王经理");
        boss.setIs_delete(1);
        ArrayList<PersonsBean> given = new ArrayList<>();
        given.add(boss);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class);
        intent.putParcelableArrayListExtra("person", given);
        return intent;
    }

    @Test
    public void supervisorCapAndDefaultCopyPerson() throws Exception {
        // As the supervisor list opens it: the cap of 1 and the list so far, whose default copy person is locked.
        Intent intent = withDefaultCopyPerson();
        // A cap of 1 is not enforced at tap time: the locked person already counts one, 张工 raises
        // the count to 2, and the cap only refuses the confirm.
        intent.putExtra("supervisor_count", 1);
        ContactsActivity picker = open(intent);
        assertEquals("确定(1)", bottom(picker));

        Rows.tap(picker.findViewById(R.id.rlv_contacts), "王经理");
        assertEquals("不能删除默认抄送人", ShadowToast.getTextOfLatestToast());

        EditText field = picker.findViewById(R.id.et_search);
        field.requestFocus();
        field.setText("王");
        Rows.pass(600);
        // Search results appear in their own list, where the locked person is refused with a
        // different toast.
        RecyclerView results = picker.findViewById(R.id.rlv_search);
        assertTrue(AppTestSupport.idleUntil(() -> Rows.texts(results).contains("王经理")));
        Rows.tap(results, "王经理");
        assertEquals("不能选择默认抄送人", ShadowToast.getTextOfLatestToast());
        // Closing the search returns to the main list, where 张工 is then picked.
        Rows.click(picker.findViewById(R.id.tv_close));

        Rows.tap(picker.findViewById(R.id.rlv_contacts), "张工");
        assertEquals("确定(2)", bottom(picker));
        Rows.click(picker.findViewById(R.id.tv_bottom));
        assertEquals("监督人只能选择1个", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void selectAllTwiceKeepsTheDefaultCopyPerson() throws Exception {
        Intent intent = withDefaultCopyPerson();
        ContactsActivity picker = open(intent);

        View selectAll = (View) AppTestSupport.shownText(picker.getWindow().getDecorView(), "全选").getParent();
        // The first select-all picks all three, the locked person included; the second clears the
        // others but keeps the locked person, leaving one.
        Rows.click(selectAll);
        assertEquals("确定(3)", bottom(picker));
        Rows.click(selectAll);
        assertEquals("确定(1)", bottom(picker));
    }

    @Test
    public void failedLoadAsksForAPick() throws Exception {
        // With the server stopped before the picker opens, the contact load fails; after the
        // scroll view is gone, confirming with nobody picked only shows a toast and keeps the
        // picker open.
        server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class);
        ContactsActivity picker = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> picker.findViewById(R.id.scrollView) == null));
        Rows.click(picker.findViewById(R.id.tv_bottom));
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }
}
