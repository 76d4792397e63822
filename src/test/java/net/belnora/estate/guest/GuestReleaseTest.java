/*
 * Tests the release path of one visitor, from today's list to the detail and the code entry, then
 * to the photo and plate screen and finally the release. The visitor is seeded with code 1234 and
 * one plate. Screens are started one by one from the intents the previous screen fired, read with
 * Screen.nextStarted. The stub server updates the seeded guest object, so the tests read status,
 * plates, photos and door straight from it. A wrong code and a sixth plate are each checked to
 * stop the flow.
 */
package net.belnora.estate.guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.guest.activity.GuestAddCarActivity;
import net.belnora.estate.ui.guest.activity.GuestCodeActivity;
import net.belnora.estate.ui.guest.activity.GuestDetailActivity;
import net.belnora.estate.ui.guest.activity.PhotoGoActivity;
import net.belnora.estate.ui.guest.activity.TodayGuestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.GuestApi;
import server.StubServer;
import server.User;

/** A visitor's detail, the check of the visitor's code, the release with photos and plates. */
@RunWith(RobolectricTestRunner.class)
public class GuestReleaseTest {
    private StubServer server;
    /**
     * The seeded visitor; the server writes its status, plates, photos and door onto this object,
     * which the release test asserts on.
     */
    private GuestApi.Guest guest;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        User me = AppTestSupport.signIn(server, "13800000001");
        GuestApi guests = GuestApi.of(server);
        GuestApi.Community c = guests.addCommunity("阳光花园");
        c.addPassUser(me, "王保安", "保安");
        guests.bindDevice(me, c.addDoor("东门"));
        // One plate is seeded, so the detail screen and the code intent have a plate to carry and
        // the release has one to append to.
        guest = guests.addGuest(c, "1234").visitor("李四", 0, "13912345678")
                .resident("1-1201", "张三", "13700000000").plates("粤B12345");
    }

    @After
    public void tearDown() {
        Screen.closeAll();
        AppTestSupport.stopServer(server);
    }

    @Test
    public void listRowOpensDetailWhichOpensCodeEntry() throws Exception {
        TodayGuestActivity today = Screen.start(TodayGuestActivity.class, new Intent(app, TodayGuestActivity.class));
        // Waiting visitors are listed in rlv_today_guest_wait, separate from the passed list.
        assertTrue(AppTestSupport.idleUntil(() -> Screen.texts(today, R.id.rlv_today_guest_wait).contains("李四")));
        Screen.tap(today.findViewById(R.id.rlv_today_guest_wait), "李四");
        Intent open = Screen.nextStarted(GuestDetailActivity.class);

        GuestDetailActivity detail = Screen.start(GuestDetailActivity.class, open);
        TextView status = detail.findViewById(R.id.tv_status);
        // The detail fills from the server, so the test waits for the status text before reading
        // the other fields.
        assertTrue(AppTestSupport.idleUntil(() -> "已预约".contentEquals(status.getText())));
        assertEquals("李四", text(detail, R.id.tv_access_name));
        assertEquals("1-1201", text(detail, R.id.tv_room_name));
        assertEquals("粤B12345", text(detail, R.id.tv_car_number_number));
        Screen.click(detail.findViewById(R.id.ll_goto_pass));
        Intent code = Screen.nextStarted(GuestCodeActivity.class);
        // The guest id travels as a string extra, not a number.
        assertEquals(String.valueOf(guest.id), code.getStringExtra("guest_id"));
        assertEquals("粤B12345", code.getStringExtra("car_number"));
    }

    @Test
    public void rightCodeThenPhotoAndPlateReleaseTheVisitor() throws Exception {
        GuestCodeActivity codeEntry = Screen.start(GuestCodeActivity.class, codeIntent());
        // Positions 0 to 3 are keys 1 to 4, so this types 1234, the code seeded in setUp.
        typeCode(codeEntry, 0, 1, 2, 3);
        // A one-slot array lets the lambda keep the intent it found; nextStarted consumes intents,
        // so a second call would not return it again.
        Intent[] started = new Intent[1];
        assertTrue(AppTestSupport.idleUntil(() -> (started[0] = Screen.nextStarted(PhotoGoActivity.class)) != null));
        Intent photos = started[0];
        // The code the visitor typed is handed on to the photo screen as captcha.
        assertEquals("1234", photos.getStringExtra("captcha"));

        PhotoGoActivity photoGo = Screen.start(PhotoGoActivity.class, photos);
        takePhoto(photoGo);
        // The delete mark of the first photo slot appears once a photo is in it.
        assertEquals(View.VISIBLE, photoGo.findViewById(R.id.iv_del_one).getVisibility());
        addPlate(photoGo);
        RecyclerView plates = photoGo.findViewById(R.id.rlv_car);
        assertTrue(Screen.texts(plates).contains("京A12345"));

        Screen.click(photoGo.findViewById(R.id.tv_sure));
        // The release call is asynchronous, so the test waits for the confirmation toast.
        assertTrue(AppTestSupport.idleUntil(() -> "已确认放行".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(photoGo.isFinishing());
        assertEquals(GuestApi.PASSED, guest.status);
        // The seeded plate comes first and the added one follows, joined by 、.
        assertEquals("粤B12345、京A12345", guest.car_number);
        assertEquals(1, guest.pass_images.size());
        // The door name comes from the device bound to the user in setUp.
        assertEquals("东门", guest.pass_door_name);

        TodayGuestActivity today = Screen.start(TodayGuestActivity.class, new Intent(app, TodayGuestActivity.class));
        assertTrue(AppTestSupport.idleUntil(() -> Screen.texts(today, R.id.rlv_today_guest_pass).contains("李四")));
        assertTrue(Screen.texts(today, R.id.rlv_today_guest_pass).contains("已放行"));
        assertTrue(Screen.texts(today, R.id.rlv_today_guest_pass).contains("王保安"));
        // Removing every character except 李 leaves "" only if no waiting row mentions 李四.
        assertEquals("", Screen.texts(today, R.id.rlv_today_guest_wait).replaceAll("[^李]", ""));
    }

    @Test
    public void wrongCodeShowsTheErrorFrame() throws Exception {
        GuestCodeActivity codeEntry = Screen.start(GuestCodeActivity.class, codeIntent());
        View tip = codeEntry.findViewById(R.id.tv_error_tip);
        // Keys 3, 2, 1, 0 type 4321, which differs from the seeded 1234.
        typeCode(codeEntry, 3, 2, 1, 0);
        assertTrue(AppTestSupport.idleUntil(() -> tip.getVisibility() == View.VISIBLE));
        // The first code cell is cleared after a wrong code, ready for a new try.
        assertEquals("", text(codeEntry, R.id.item_code_iv1));
        assertNull(Screen.nextStarted(PhotoGoActivity.class));
        // A wrong code leaves the visitor waiting on the server.
        assertEquals(GuestApi.WAITING, guest.status);
    }

    @Test
    public void aSixthPlateIsRefused() throws Exception {
        Intent intent = new Intent(app, PhotoGoActivity.class);
        intent.putExtra("guest_id", String.valueOf(guest.id));
        intent.putExtra("captcha", "1234");
        // Five plates joined by 、 already fill the limit before any plate is added.
        intent.putExtra("car_number", "粤B00001、粤B00002、粤B00003、粤B00004、粤B00005");
        PhotoGoActivity photoGo = Screen.start(PhotoGoActivity.class, intent);
        Screen.click(photoGo.findViewById(R.id.ll_add_car));
        assertEquals("最多只能添加5个车牌号哦", ShadowToast.getTextOfLatestToast());
        // The refusal happens before the plate keyboard would be started.
        assertNull(Screen.nextStarted(GuestAddCarActivity.class));
    }

    /** The code entry as the detail screen starts it. */
    private Intent codeIntent() {
        // Carries the same two extras the detail screen puts on the intent, checked in the first
        // test.
        Intent intent = new Intent(app, GuestCodeActivity.class);
        intent.putExtra("guest_id", String.valueOf(guest.id));
        intent.putExtra("car_number", guest.car_number);
        return intent;
    }

    /** Taps the keypad keys at these positions (0..8 are 1..9). */
    private static void typeCode(GuestCodeActivity activity, int... keys) {
        // The on-screen digit keypad is a list, so keys are tapped by position.
        RecyclerView keypad = activity.findViewById(R.id.rlv_number);
        for (int key : keys) {
            Screen.tapAt(keypad, key);
        }
    }

    /** Iv_one, with a camera app that writes a photo where the app asked. */
    private void takePhoto(PhotoGoActivity photoGo) throws Exception {
        // FileProvider keeps the roots it read first in a static cache; in this JVM they may be an earlier
        // test's directories, while a fresh process reads this one's.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection has to open it before it can be cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Granting the camera up front lets the app go straight to the capture intent without
        // asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
        Screen.click(photoGo.findViewById(R.id.iv_one));
        // Other for-result starts made by the tap are skipped until the capture request turns up.
        Intent capture = shadowOf(photoGo).getNextStartedActivityForResult().intent;
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction())) {
            capture = shadowOf(photoGo).getNextStartedActivityForResult().intent;
        }
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written where the app's output URI points: its last segment used as a file
        // name inside the external pictures directory.
        File photo = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(photo)) {
            // A 64 × 48 image compressed as JPEG at quality 90 is enough for the app to accept a
            // photo.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Result data is null because, with EXTRA_OUTPUT, the app reads the photo from the file it
        // asked for.
        shadowOf(photoGo).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** ll_add_car, then the plate keyboard: 京, A, 1..5. */
    private static void addPlate(PhotoGoActivity photoGo) {
        Screen.click(photoGo.findViewById(R.id.ll_add_car));
        Intent add = Screen.nextStarted(GuestAddCarActivity.class);
        Bundle extras = add.getExtras();
        // An empty position extra marks this as a new plate.
        assertEquals("", extras.getString("position"));
        GuestAddCarActivity keyboard = Screen.start(GuestAddCarActivity.class, add);
        RecyclerView keys = keyboard.findViewById(R.id.recyclerView);
        // This first tap picks 京 from the first key set; the loop's taps then land on the next
        // set, where 0 is A and 25 to 29 are the digits 1 to 5, giving 京A12345.
        Screen.tapAt(keys, 0);
        for (int key : new int[]{0, 25, 26, 27, 28, 29}) {
            Screen.tapAt(keys, key);
        }
        // The keyboard closes itself once the plate is complete.
        assertTrue(keyboard.isFinishing());
        // Lets the plate list lay out the new row before the caller reads it.
        Screen.settle(photoGo.findViewById(R.id.rlv_car));
    }

    /**
     * Reads the current text of a TextView on the screen.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
