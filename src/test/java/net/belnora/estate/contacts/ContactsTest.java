/*
 * Drives MainActivity's contacts tab and its messages-tab search against a stub server. setUp
 * seeds three people: the signed-in user with no department, one person in each of two
 * departments, and one of them with no position. The first test reads the top-level department and
 * person lists, opens a department, searches by name after the search delay and taps a result to
 * start the personal page. The second test taps a search result's phone icon to place a call.
 * Every test builds a fresh MainActivity only after setUp has seeded the server, and tearDown
 * stops that server.
 */
package net.belnora.estate.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.main.activity.MainActivity;
import net.belnora.estate.ui.main.activity.PersonalHomepageActivity;
import net.belnora.estate.ui.main.fragment.ContactsFragment;
import net.belnora.estate.ui.main.fragment.ConversationListFragmentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ContactsApi;
import server.StubServer;
import server.User;

/** The contacts tab (MainActivity tab 3): the department tree and the name search. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * A new stub server is started for each test in setUp and stopped in tearDown.
     */
    private StubServer server;
    private ContactsApi book;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        book = ContactsApi.of(server);
        User me = AppTestSupport.signIn(server, "13800000001");
        // A null department places the signed-in user at the top level, which is why the first
        // persons list shows only "经理-王经理|".
        book.addPerson(me, "王经理", "经理", null);
        // The department id is kept so the next person is filed under it.
        String works = book.addDepartment("工程部", null);
        book.addPerson(server.createUser("13800000002"), "张工", "维修工", works);
        // The null position is why this row later reads "张保安|", while 张工's row reads "维修工-张工|"
        // with his position prefixed.
        book.addPerson(server.createUser("13800000003"), "张保安", null, book.addDepartment("保安部", null));
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    @Test
    public void openDepartmentThenSearchByName() throws Exception {
        // setup() runs create, start and resume, so the fragments exist when the loop below reads
        // them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ViewGroup tabs = main.findViewById(R.id.main_bottom_tablayout);
        // Index 3 is the fourth child of the bottom tab layout; Rows.click presses it as a finger
        // would.
        Rows.click(tabs.getChildAt(3));
        // Stays null if no ContactsFragment is attached, and the findViewById calls below then
        // throw.
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactsFragment) {
                tab = f.getView();
            }
        }
        RecyclerView sections = tab.findViewById(R.id.rlv_section);
        RecyclerView persons = tab.findViewById(R.id.rlv_contacts);
        TextView title = tab.findViewById(R.id.tv_title_middle);
        // Department rows load asynchronously, so the test waits for 工程部 before reading anything
        // else.
        assertTrue(AppTestSupport.idleUntil(() -> Rows.texts(sections).contains("工程部")));
        assertEquals("联系人", title.getText().toString());
        // Rows.texts adds "|" after each visible, non-empty TextView and puts a newline between
        // rows, so this is a single row with a single text "经理-王经理".
        assertEquals("经理-王经理|", Rows.texts(persons));

        // Rows.tap sends a touch down and a touch up to the row's centre, because these lists
        // react to touches rather than clicks.
        Rows.tap(sections, "工程部");
        assertTrue(AppTestSupport.idleUntil(() -> "工程部".equals(title.getText().toString())));
        assertEquals("维修工-张工|", Rows.texts(persons));
        // An empty string means no row shows any text: the department has no sub-departments.
        assertEquals("", Rows.texts(sections));

        EditText search = tab.findViewById(R.id.et_search);
        assertEquals("按姓名搜索", search.getHint().toString());
        search.setText("张");
        // Moves the main looper clock 600 ms forward so the delayed search runs.
        Rows.pass(600);
        RecyclerView results = tab.findViewById(R.id.rlv_search);
        assertTrue(AppTestSupport.idleUntil(() -> Rows.texts(results).contains("张保安")));
        // "张" matches both seeded 张 people and not 王经理. The rows come back in this order, each
        // formatted by its own position.
        assertEquals("维修工-张工|\n张保安|", Rows.texts(results));

        Rows.tap(results, "张保安");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalHomepageActivity.class.getName(), next.getComponent().getClassName());
        // The personal page receives the person as a string extra "id", not as the whole user.
        assertEquals("3", next.getStringExtra("id"));
    }

    @Test
    public void messagesTabSearchCallsAColleague() throws Exception {
        // CALL_PHONE is granted before the activity is built, and the test then expects a direct
        // ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Nothing is tapped here: the messages-tab fragment is already attached right after setup.
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConversationListFragmentServer) {
                tab = f.getView();
            }
        }
        ((EditText) tab.findViewById(R.id.et_search)).setText("张工");
        Rows.pass(600);
        RecyclerView results = tab.findViewById(R.id.rlv_search);
        assertTrue(AppTestSupport.idleUntil(() -> Rows.texts(results).contains("张工")));

        // This overload taps the phone icon inside the matching row instead of the row's centre.
        Rows.tap(results, "张工", R.id.iv_search_telephone);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is the one the colleague was created with in setUp.
        assertEquals("tel:13800000002", call.getDataString());
    }
}
