/*
 * Signs in through the SMS-code screen, the password screen and the older SMS screen against a
 * stub server whose user has password "secret12" and issetFaceId 1. Each test checks the screens'
 * toasts and the server's state. codeLogin opens the code screen with isCheckVersion set.
 * assertSignedIn reads back what a successful login leaves in SharedPreferences and asks the
 * server whether the stored bearer token is valid. SMS codes, image captchas and companies come
 * from server.store(), so the tests type whatever the server issued instead of fixed values.
 */
package net.belnora.estate.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.ui.login.activity.LoginActivity;
import net.belnora.estate.ui.login.activity.LoginCodeActivity;
import net.belnora.estate.ui.login.activity.LoginPswActivity;
import net.belnora.estate.utils.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import server.StubServer;
import server.User;

/** Sign in by SMS code, by password (with a company to pick), and the older SMS login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13800000001";
    private StubServer server;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        user = server.createUser(PHONE);
        // Face login is set for this user, and the password is the one the password tests type.
        user.issetFaceId = 1;
        user.password = "secret12";
    }

    @After
    public void tearDown() {
        Ui.closeAll();
        AppTestSupport.stopServer(server);
    }

    private Activity codeLogin() throws Exception {
        return Ui.start(new Intent(Ui.app(), LoginCodeActivity.class).putExtra("isCheckVersion", true));
    }

    /** The signed-in state the login screens leave: a token the server knows for this user, and its user_info. */
    private void assertSignedIn(Activity screen) {
        String authorization = (String) SPUtils.get(screen, "Authorization", "");
        // Strips the "Bearer " prefix from the stored Authorization value; the remaining token
        // must be VALID on the server.
        assertEquals(Store.UserTokenState.VALID, server.store().userTokenState(authorization.substring("Bearer ".length())));
        // "0" is the signed-in value; the default "1" makes a missing key fail the check.
        assertEquals("0", SPUtils.get(screen, "IS_LOGIN", "1"));
        LoginBean.UserInfoBean info = PrefsStore.getUserInfo(screen, "user_info");
        assertEquals(PHONE, info.getMobile_number());
    }

    /** The code the server sent signs in and leads to the main screen. */
    @Test
    public void codeLoginReachesMain() throws Exception {
        Activity screen = codeLogin();
        Ui.type(screen.findViewById(R.id.et_phone), PHONE);
        Ui.tap(screen.findViewById(R.id.tv_getcode));
        // The button text turns into a countdown ending in "秒" only after the code request
        // succeeds.
        assertTrue(AppTestSupport.idleUntil(() -> ((TextView) screen.findViewById(R.id.tv_getcode)).getText().toString().endsWith("秒")));
        // Types the code the server stored for this phone.
        Ui.type(screen.findViewById(R.id.et_code), server.store().smsCode(PHONE));
        Ui.tap(screen.findViewById(R.id.btn_login));
        // peekNextStartedActivity leaves the intent in place, so Ui.nextName can still read it.
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertEquals(".ui.main.activity.MainActivity", Ui.nextName(screen));
        assertSignedIn(screen);
    }

    /** No valid number: the code is not asked for; a wrong code gets the server's answer. */
    @Test
    public void codeLoginRefusesBadNumberAndWrongCode() throws Exception {
        Activity screen = codeLogin();
        Ui.tap(screen.findViewById(R.id.tv_getcode));
        assertEquals("请输入正确的手机号码！", Ui.toast());
        // With no valid number the request never reaches the server, so it holds no code.
        assertEquals(null, server.store().smsCode(PHONE));

        Ui.type(screen.findViewById(R.id.et_phone), PHONE);
        Ui.tap(screen.findViewById(R.id.tv_getcode));
        assertTrue(AppTestSupport.idleUntil(() -> server.store().smsCode(PHONE) != null));
        // Picks a code that differs from the one sent: "1111" if the server sent "0000", otherwise
        // "0000".
        String wrong = "0000".equals(server.store().smsCode(PHONE)) ? "1111" : "0000";
        Ui.type(screen.findViewById(R.id.et_code), wrong);
        Ui.tap(screen.findViewById(R.id.btn_login));
        assertTrue(AppTestSupport.idleUntil(() -> "验证码错误".equals(Ui.toast())));
        // A refused code leaves IS_LOGIN at the signed-out "1", and no screen is started.
        assertEquals("1", SPUtils.get(screen, "IS_LOGIN", "1"));
        assertEquals(null, Ui.next(screen));
    }

    /** After several codes the server asks for the image captcha (414); its text gets the SMS code sent. */
    @Test
    public void imageCaptchaAfterSeveralCodes() throws Exception {
        // Sending CODES_BEFORE_IMAGE_CAPTCHA codes first makes the next request get the 414
        // captcha answer.
        for (int i = 0; i < Store.CODES_BEFORE_IMAGE_CAPTCHA; i++) {
            server.store().sendSmsCode(PHONE);
        }
        Activity screen = codeLogin();
        Ui.type(screen.findViewById(R.id.et_phone), PHONE);
        Ui.tap(screen.findViewById(R.id.tv_getcode));
        // The captcha dialog is a framework DialogFragment under the empty tag; the wait also
        // needs the server to have issued a captcha.
        assertTrue(AppTestSupport.idleUntil(() -> screen.getFragmentManager().findFragmentByTag("") != null
                && server.store().imageCaptcha(PHONE) != null));
        android.app.Dialog captcha = ((DialogFragment) screen.getFragmentManager().findFragmentByTag("")).getDialog();
        // The captcha text is typed in lower case, and the server accepts it.
        Ui.type(captcha.findViewById(R.id.et_code), server.store().imageCaptcha(PHONE).toLowerCase());
        Ui.tap(captcha.findViewById(R.id.tv_sure));
        assertTrue(AppTestSupport.idleUntil(() -> ((TextView) screen.findViewById(R.id.tv_getcode)).getText().toString().endsWith("秒")));
        assertFalse(captcha.isShowing());
        // A correct captcha is consumed and the server stops asking for one.
        assertNull(server.store().imageCaptcha(PHONE));
        assertFalse(server.store().needsImageCaptcha(PHONE));
    }

    /** Password login for a user of two companies: the chosen company is bound, then the main screen. */
    @Test
    public void passwordLoginWithCompanyChoice() throws Exception {
        Store.Company second = server.store().createCompany("第二物业");
        // Membership in a second company makes the login show the company picker.
        server.store().joinCompany(user, second);
        Activity screen = Ui.start(new Intent(Ui.app(), LoginPswActivity.class));
        Ui.type(screen.findViewById(R.id.et_phone), PHONE);
        Ui.type(screen.findViewById(R.id.et_password), "secret12");
        Ui.tap(screen.findViewById(R.id.btn_login));
        assertTrue(AppTestSupport.idleUntil(() -> screen.getFragmentManager().findFragmentByTag("") != null));
        DialogFragment picker = (DialogFragment) screen.getFragmentManager().findFragmentByTag("");
        RecyclerView companies = picker.getDialog().findViewById(R.id.rlv_company);
        // Idling lays out the picker's rows so findViewByPosition can return them.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is the second company.
        assertEquals("第二物业", ((TextView) companies.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_company)).getText().toString());
        Ui.tapRow(companies, 1);
        Ui.tap(picker.getDialog().findViewById(R.id.tv_sure));
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertEquals(".ui.main.activity.MainActivity", Ui.nextName(screen));
        // The server binds the chosen company to the user.
        assertEquals(second.id, user.companyId);
        assertSignedIn(screen);
    }

    /** The form's checks, then a wrong password gets the server's answer. */
    @Test
    public void passwordLoginChecks() throws Exception {
        Activity screen = Ui.start(new Intent(Ui.app(), LoginPswActivity.class));
        // "1abcd" fails the rule on the first character before the password is checked.
        Ui.type(screen.findViewById(R.id.et_phone), "1abcd");
        Ui.type(screen.findViewById(R.id.et_password), "secret12");
        Ui.tap(screen.findViewById(R.id.btn_login));
        assertEquals("用户名首字符不能为数字", Ui.toast());
        Ui.type(screen.findViewById(R.id.et_phone), PHONE);
        // Five characters fail the 6 to 16 length rule.
        Ui.type(screen.findViewById(R.id.et_password), "12345");
        Ui.tap(screen.findViewById(R.id.btn_login));
        assertEquals("密码不能小于6位或者大于16位", Ui.toast());
        // A password of valid length that the server rejects.
        Ui.type(screen.findViewById(R.id.et_password), "wrong123");
        Ui.tap(screen.findViewById(R.id.btn_login));
        assertTrue(AppTestSupport.idleUntil(() -> "用户名或密码错误".equals(Ui.toast())));
        assertEquals(null, Ui.next(screen));
    }

    /** The older SMS login takes the default code its screen announces and stores the user's token. */
    @Test
    public void oldSmsLogin() throws Exception {
        Activity screen = Ui.start(new Intent(Ui.app(), LoginActivity.class));
        // Tapping the login button with no number gives the empty-number toast.
        Ui.tap(screen.findViewById(R.id.act_login_btn_regist));
        assertEquals("请输入手机号码", Ui.toast());
        Ui.type(screen.findViewById(R.id.act_login_et_mobile), PHONE);
        Ui.tap(screen.findViewById(R.id.act_login_btn_getcode));
        // After a code request, the screen announces the default code "默认123456" in a toast.
        assertTrue(AppTestSupport.idleUntil(() -> "默认123456".equals(Ui.toast())));
        Ui.type(screen.findViewById(R.id.act_login_et_code), "123456");
        Ui.tap(screen.findViewById(R.id.act_login_btn_regist));
        // Waits until a bearer token is stored.
        assertTrue(AppTestSupport.idleUntil(() -> ((String) SPUtils.get(screen, "Authorization", "")).startsWith("Bearer ")));
        String authorization = (String) SPUtils.get(screen, "Authorization", "");
        assertEquals(Store.UserTokenState.VALID, server.store().userTokenState(authorization.substring("Bearer ".length())));
        assertEquals(PHONE, PrefsStore.getUserInfo(screen, "user_info").getMobile_number());
    }
}
