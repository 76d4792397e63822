/*
 * Robolectric tests of today's visitor screen against a stub server that each test starts in setUp
 * and stops in tearDown, after signing in one staff user. Each visitor test seeds the server
 * first: a community, the signed-in user as its pass user, a door bound to that user as a device,
 * and guests. It then starts the screen and waits with idleUntil, because the lists fill from the
 * server asynchronously. fromWorkGrid drives the main screen's work grid and returns the intent
 * its visitor entry starts. The scan test renders a guest's code into a camera preview frame with
 * qrFrame and feeds it to the capture screen's camera.
 */
package net.belnora.estate.guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import android.support.v7.widget.RecyclerView;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.guest.activity.GuestDetailActivity;
import net.belnora.estate.ui.guest.activity.TodayGuestActivity;
import net.belnora.estate.ui.main.activity.MainActivity;
import net.belnora.estate.ui.webview.WebviewCommonActivity;
import net.belnora.estate.view.scan.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import server.GuestApi;
import server.StartApi;
import server.StubServer;
import server.User;

/** The work grid's visitor entry, today's visitors by status in the three tabs, and the scan entry. */
@RunWith(RobolectricTestRunner.class)
public class TodayGuestTest {
    /**
     * A new stub server for each test; every API wrapper and sign-in below is bound to it, so
     * setUp must create it first.
     */
    private StubServer server;
    private GuestApi guests;
    private User me;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The guest API wraps this test's server, so it must be built after startServer.
        guests = GuestApi.of(server);
        // The signed-in user is the one the communities below take as pass user and bind devices
        // to.
        me = AppTestSupport.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        // Screens are closed before the server stops, within the same tearDown.
        Screen.closeAll();
        AppTestSupport.stopServer(server);
    }

    @Test
    public void tabsShowTodaysVisitorsByStatus() throws Exception {
        GuestApi.Community c = guests.addCommunity("阳光花园");
        c.addPassUser(me, "王保安", "保安");
        // Binding the door to the signed-in user links that user to the community's devices,
        // alongside the pass-user entry above.
        guests.bindDevice(me, c.addDoor("东门"));
        guests.addGuest(c, "1234").visitor("李四", 0, "13912345678").resident("1-1201", "张三", "13700000000");
        // The first guest keeps the default status and should list as waiting; this one is set
        // INVALID and should show only under the 已失效 tab.
        guests.addGuest(c, "5678").visitor("赵六", 1, "13912340000").resident("2-0301", "钱七", "13700000001")
                .status(GuestApi.INVALID);

        // Entering through the work grid also checks the entry itself; fromWorkGrid returns the
        // started intent, which is then launched here.
        TodayGuestActivity activity = Screen.start(TodayGuestActivity.class, fromWorkGrid(TodayGuestActivity.class));
        assertTrue(AppTestSupport.idleUntil(() -> Screen.texts(activity, R.id.rlv_today_guest_wait).contains("李四")));
        RecyclerView waiting = activity.findViewById(R.id.rlv_today_guest_wait);
        assertTrue(Screen.texts(waiting).contains("1-1201"));
        assertTrue(Screen.texts(waiting).contains("已预约"));
        // The tab is chosen by its label, as a user would tap it.
        Screen.click(activity.findViewById(R.id.guest_tab_layout), "已失效");
        RecyclerView invalid = activity.findViewById(R.id.rlv_today_guest_invalid);
        assertTrue(AppTestSupport.idleUntil(() -> Screen.texts(invalid).contains("赵六")));
        // A count of exactly 1 shows the invalid tab holds the INVALID guest alone, not the
        // waiting one.
        assertEquals(1, invalid.getAdapter().getItemCount());
    }

    @Test
    public void withTheNativeMenuOffTheWorkGridOpensTheWebPage() throws Exception {
        // With the native menu flag at 0, the work grid entry should start the web screen, passing
        // guestMenuUrl as the webView_url extra.
        StartApi.of(server).guestMenuOpen = 0;
        StartApi.of(server).guestMenuUrl = "http://127.0.0.1/guests";
        Intent web = fromWorkGrid(WebviewCommonActivity.class);
        assertEquals("http://127.0.0.1/guests", web.getStringExtra("webView_url"));
    }

    /** The work grid's 访客管理 on the main screen, and what it starts. */
    private Intent fromWorkGrid(Class<? extends Activity> expected) throws Exception {
        // Each call starts a new main screen, so the entry can be checked from any test.
        MainActivity main = Screen.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((ViewGroup) main.findViewById(R.id.main_bottom_tablayout)).getChildAt(1).performClick();
        // The work grid fills from the server, so the tap waits until 访客管理 is shown.
        assertTrue(AppTestSupport.idleUntil(() -> Screen.texts(main, R.id.rlv_work).contains("访客管理")));
        Screen.tap(main.findViewById(R.id.rlv_work), "访客管理");
        Intent intent = Screen.nextStarted(expected);
        // Fails the calling test when no intent came back for the expected screen.
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void scanEntryReadsTheVisitorsCodeAndOpensTheVisitor() throws Exception {
        GuestApi.Community c = guests.addCommunity("阳光花园");
        c.addPassUser(me, "王保安", "保安");
        guests.bindDevice(me, c.addDoor("东门"));
        GuestApi.Guest guest = guests.addGuest(c, "1234").visitor("李四", 0, "13912345678");

        TodayGuestActivity activity = Screen.start(TodayGuestActivity.class, new Intent(RuntimeEnvironment.getApplication(), TodayGuestActivity.class));
        // The scan button only becomes visible once the screen has loaded, so the click waits for
        // it.
        assertTrue(AppTestSupport.idleUntil(() -> activity.findViewById(R.id.rl_scan).isShown()));
        Screen.click(activity.findViewById(R.id.rl_scan));
        Intent scan = Screen.nextStarted(CaptureActivity.class);

        // The capture screen is started with exactly the intent the scan button produced.
        CaptureActivity capture = Screen.start(CaptureActivity.class, scan);
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric's fake holder does not announce the surface by itself, so each registered
        // callback is told it was created; the list is copied first in case a callback changes the
        // registrations during the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The camera the capture screen opened sits in its private camera field; reading it lets
        // the frame match that camera's preview size and go through that camera's shadow.
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(qrFrame(guest.qrcode, size.width, size.height));
        // A one-element array lets the lambda keep the intent it found, since a lambda may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        assertTrue(AppTestSupport.idleUntil(() -> (started[0] = Screen.nextStarted(GuestDetailActivity.class)) != null));
        Intent detail = started[0];
        // The detail screen gets the guest's id as a string extra, with is_show_head set.
        assertEquals(String.valueOf(guest.id), detail.getStringExtra("guest_id"));
        assertTrue(detail.getBooleanExtra("is_show_head", false));
    }

    /** A camera preview frame (NV21) showing the QR code of `text`, black on white. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // Leaves a 10-pixel margin on each side of the shorter edge: a 640x480 preview gives side
        // 460, left 90, top 10.
        int side = Math.min(width, height) - 20;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // An NV21 frame is a full-size luma plane followed by an interleaved chroma plane half
        // that size: 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Every luma byte starts at white, so only the code's dark modules are drawn below.
        Arrays.fill(frame, (byte) 0xff);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Luma bytes are row-major, so pixel (left + x, top + y) is at (top + y) *
                    // width + left + x; only the luma plane is written here.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        // Chroma bytes at 0x80 carry no colour, so the frame reads as plain black and white.
        Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        return frame;
    }
}
