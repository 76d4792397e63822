/*
 * Robolectric tests that send real requests through the base library to a stub HTTP server, which
 * is started fresh for each test. TestApp takes its base URL from the static server field, so
 * setUp must start the server before any request asks for the URL. The echo helper turns a map
 * into JSON, encrypts it as the data query, and subscribes through RxTransformers with an
 * ErrorSubscriber. It then pumps the main looper until a result arrives or time runs out. The
 * token tests put tokens in SPUtils and the AES key in SecurityConfig, expire them on the server,
 * and check that the repeated call still succeeds.
 */
package net.belnora.baselibrary.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cwj.security.securitylib.SSUtil;
import com.cwj.security.securitylib.SecurityConfig;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.basebean.BaseRespose;
import net.belnora.baselibrary.commonutils.APPUtils;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.AccessTokenBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import server.ApiError;
import server.Store;
import server.StubServer;

/**
 * The base library's request path against the stubs/ server on 127.0.0.1: ApiClient signs and encrypts `data`,
 * the server decrypts it, the envelope comes back encrypted and reaches the subscriber through RxTransformers;
 * an error code reaches ErrorSubscriber; an expired access token (HTTP 405) is renewed and the call repeated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = RequestPathTest.TestApp.class)
public class RequestPathTest {
    /**
     * Static so that TestApp, which the framework instantiates, can reach the server; each test's
     * setUp replaces it.
     */
    private static StubServer server;

    /** The base library pointed at the stub server (the app's own Application is not used here). */
    public static class TestApp extends BaseApplication {
        @Override public boolean isDebugMode() { return true; }
        @Override public boolean isLogEnabled() { return false; }
        /**
         * Reads the field each time it is called, so it returns the current test's server address.
         */
        @Override public String getBaseUrl() { return server.baseUrl(); }
        @Override public String getChannelName() { return "test"; }
        @Override public int getKeepScreenOn() { return 1; }
    }

    /** "echo": registered by this test on the server, answers the decrypted data as the item; "signedEcho" only to a signed-in user. */
    interface EchoService {
        /**
         * Relative paths, resolved against the base URL that TestApp supplies.
         */
        @GET("echo")
        Observable<BaseRespose<EchoBean>> echo(@Query("data") String data);

        @GET("signedEcho")
        Observable<BaseRespose<EchoBean>> signedEcho(@Query("data") String data);
    }

    /**
     * Gson fills text from the item's "text" key, which matches the key that echo puts in its map.
     */
    static class EchoBean {
        String text;
    }

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        // The handler receives the decrypted parameters: "fail" throws code 423 with its message,
        // and any other text is returned unchanged as the item.
        server.on("GET", "echo", call -> {
            if ("fail".equals(call.param("text"))) {
                throw ApiError.code(423, "临时密码错误");
            }
            return call.params;
        });
    }

    @After
    public void tearDown() {
        // Stops each test's server, so the next setUp starts a new one.
        server.stop();
    }

    /** Calls echo as the app's repositories do; returns the item's text or "code msg" of ErrorSubscriber. */
    @SuppressWarnings("unchecked")
    private String echo(String text) throws InterruptedException {
        return echo(text, false);
    }

    private String echo(String text, boolean signed) throws InterruptedException {
        HashMap<String, String> map = new HashMap<>();
        map.put("text", text);
        // The same JSON string is passed to createService and encrypted into data, so both come
        // from one serialisation.
        String json = GsonUtils.getInstance().GsonFromHashMap(map);
        // A one-element array lets the anonymous subscriber hand its result back to this method.
        String[] result = new String[1];
        EchoService service = ApiClient.createService(EchoService.class, json);
        String data = new SSUtil().getAE(json);
        RxTransformers.transform(signed ? service.signedEcho(data) : service.echo(data))
                .subscribe(new ErrorSubscriber<EchoBean>(BaseApplication.getAppContext(), false) {
                    @Override protected void onSuccess(EchoBean bean) { result[0] = bean.text; }
                    // An error without a code leaves the result null, so it shows up as a null
                    // return after the wait.
                    @Override public void onError(String msg) { }
                    @Override public void onError(int code, String msg) { result[0] = code + " " + msg; }
                });
        // At most 500 rounds of 20 ms, about 10 s; idling the main looper in each round lets
        // posted callbacks run.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result[0];
    }

    @Test
    public void itemComesBackDecrypted() throws Exception {
        // The text mixes non-ASCII with space, +, /, = and &, characters that must survive both
        // encryption and query-string encoding.
        assertEquals("物业 a+b/c=&d", echo("物业 a+b/c=&d"));
    }

    @Test
    public void errorCodeReachesErrorSubscriber() throws Exception {
        // Expects the code and the message joined by one space, as the onError(int, String)
        // override writes them.
        assertEquals("423 临时密码错误", echo("fail"));
    }

    @Test
    public void expiredAccessTokenIsRenewedAndCallRepeated() throws Exception {
        Context context = BaseApplication.getAppContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("app_key", APPUtils.getAppKey());
        String json = GsonUtils.getInstance().GsonFromHashMap(map);
        // Fetched synchronously with execute(), outside the Rx path, so the token is available
        // before the first echo.
        AccessTokenBean token = ApiClient.createService(ApiService.class, json)
                .getAccessToken(new SSUtil().getAE(json)).execute().body().getItem();
        // The data_sn stored in preferences must equal the one the server issued with the token.
        assertEquals(SPUtils.get(context, "data_sn", ""), token.getData_sn());
        // Installs the access token and its AES key where the request path reads them, as the app
        // would after fetching a token.
        SPUtils.putAndApply(context, "Access_token", token.getAccess_token());
        SecurityConfig.getInstance().putII(token.getAes_key());
        assertEquals("with the issued key", echo("with the issued key"));

        // From here on, the server rejects the current access token, so the next echo only
        // succeeds if renewal runs inside the request path.
        server.expireAccessTokens();
        assertEquals("after renewal", echo("after renewal"));
        // The renewed token must differ from the first one, and the key in SecurityConfig must be
        // the one the server stores for that renewed token.
        String renewed = (String) SPUtils.get(context, "Access_token", "");
        assertNotEquals(token.getAccess_token(), renewed);
        assertEquals(server.store().aesKeyOf(renewed), SecurityConfig.getInstance().getII());
    }

    @Test
    public void expiredUserTokenIsRefreshedAndCallRepeated() throws Exception {
        // signedEcho answers only a signed-in user and then returns the decrypted parameters.
        server.on("GET", "signedEcho", StubServer.SIGNED_IN, call -> call.params);
        // The app builds the token manager at its first request, before anyone signs in.
        TokenManager.getInstance();
        // A fresh user's tokens are stored under the same preference keys the app uses for a
        // signed-in user.
        Store.UserTokens tokens = server.issueUserTokens(server.createUser("13800000000"));
        Context context = BaseApplication.getAppContext();
        SPUtils.putAndApply(context, "Authorization", "Bearer " + tokens.user_token);
        SPUtils.putAndApply(context, "Refresh_token", tokens.refresh_token);
        SPUtils.putAndApply(context, "Expired_in", String.valueOf(tokens.expires_in));
        // Expiring the user tokens means the signed call passes only after a refresh and a repeat.
        server.expireUserTokens();
        assertEquals("after refresh", echo("after refresh", true));
    }
}
