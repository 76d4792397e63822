/*
 * Stand-in back-end (stubs/ server) for the app's API, on 127.0.0.1 with in-memory state (Store).
 * It speaks the wire protocol of the app's base library (net.belnora.baselibrary.http):
 *   /api/<act>?data=<AES(JSON)>&act&timestamp&request_id&device_id&data_sn
 * - 404 when a base parameter is missing (or no handler serves the act and verb),
 * - 403 when data_sn != md5(act&app_key&request_id&timestamp) or `data` does not decrypt,
 * - key: no AccessToken header -> the default key; else the aes_key issued with that token (405 when the
 *   token is unknown or expired),
 * - Authorization "Bearer <user_token>": an expired user token -> 451 (the app refreshes and repeats),
 * - answer {"code","msg","item"} encrypted whole with the request's key (plain for PLAIN routes: the app's
 *   services built with isEncrypt=false).
 * Endpoints are handlers registered per act and verb (on(...)); AuthApi registers accessToken and refreshToken.
 * Start: new StubServer().start(), baseUrl() = "http://127.0.0.1:<port>/api/"; main(port) for manual runs.
 */
package server;

import com.cwj.security.securitylib.AESUtils;
import com.cwj.security.securitylib.MD5Utils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    /** The app key the app signs with and sends to accessToken. */
    public static final String APP_KEY = "ZipoggcG2SxYrRXMC130CYlVwqwgwTBFUya0zJempMs=";
    /** The key used when a request carries no AccessToken header. */
    public static final String DEFAULT_KEY = "1234567890abcdef";

    /** Route option: the act needs a signed-in user (an unknown user token is answered with code 410). */
    public static final int SIGNED_IN = 1;
    /** Route option: the app's service is built with isEncrypt=false: plain `data`, plain answer. */
    public static final int PLAIN = 2;

    private static final String[] BASE_PARAMS = {"act", "timestamp", "request_id", "device_id", "data_sn"};

    private final Gson gson = new Gson();
    private final Store store = new Store();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Paths outside /api/ served by their own handler (not the app's API protocol), added by context(...). */
    private final Map<String, HttpHandler> contexts = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    private static final class Route {
        final int options;
        final Handler handler;

        Route(int options, Handler handler) {
            this.options = options;
            this.handler = handler;
        }
    }

    public StubServer() {
        AuthApi.register(this);
        StartApi.register(this);
        NewContentApi.register(this);
        ApprovalApi.register(this);
        TaskApi.register(this);
        UploadApi.register(this);
        FaceApi.register(this);
        MyApi.register(this);
        ContactsApi.register(this);
        NoticeApi.register(this);
        ResidenceApi.register(this);
        GuestApi.register(this);
        AttachmentApi.register(this);
        MessageApi.register(this);
        Communities.register(this);
        TaskCategories.register(this);
        RepairApi.register(this);
        DoorApi.register(this);
    }

    // ---- registry

    /** Serves `verb act` with the handler (no sign-in needed; the call still gets the user when one is signed in). */
    public StubServer on(String verb, String act, Handler handler) {
        return on(verb, act, 0, handler);
    }

    /** Serves `verb act` with the handler; options: SIGNED_IN, PLAIN (or-ed). */
    public StubServer on(String verb, String act, int options, Handler handler) {
        routes.put(verb.toUpperCase(Locale.ROOT) + " " + act, new Route(options, handler));
        return this;
    }

    /** Serves every request under `path` (e.g. "/files/") with the handler, outside the app's API protocol. */
    public StubServer context(String path, HttpHandler handler) {
        contexts.put(path, handler);
        return this;
    }

    public Store store() {
        return store;
    }

    // ---- test hooks (called from test code, not endpoints)

    public User createUser(String username) {
        return store.createUser(username);
    }

    /** Signs the user in: new user token and refresh token (send "Bearer " + user_token as Authorization). */
    public Store.UserTokens issueUserTokens(User user) {
        return store.issueUserTokens(user);
    }

    public void expireAccessTokens() {
        store.expireAccessTokens();
    }

    public void expireUserTokens() {
        store.expireUserTokens();
    }

    // ---- start / stop

    /** Starts on an ephemeral port of 127.0.0.1. */
    public StubServer start() throws IOException {
        return start(0);
    }

    public synchronized StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        for (Map.Entry<String, HttpHandler> e : contexts.entrySet()) {
            http.createContext(e.getKey(), e.getValue());
        }
        http.createContext("/chat/", new ChatCloud());
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    // ---- the wire protocol

    private void serve(HttpExchange ex) throws IOException {
        String verb = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getPath();
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String key = null;
        boolean plain = false;
        try {
            String[] segments = path.replaceAll("^/+|/+$", "").split("/");
            if (segments.length != 2 || !"api".equals(segments[0])) {
                throw ApiError.status(404, "no such path");
            }
            String act = segments[1];
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            for (String name : BASE_PARAMS) {
                if (!query.containsKey(name) || (!"device_id".equals(name) && query.get(name).isEmpty())) {
                    throw ApiError.status(404, "missing " + name);
                }
            }
            String sign = MD5Utils.md5Data(act + "&" + APP_KEY + "&" + query.get("request_id") + "&" + query.get("timestamp"));
            if (!sign.equalsIgnoreCase(query.get("data_sn"))) {
                throw ApiError.status(403, "bad data_sn");
            }
            Route route = routes.get(verb + " " + act);
            if (route == null) {
                throw ApiError.status(404, "no handler for " + verb + " " + act);
            }
            plain = (route.options & PLAIN) != 0;

            String accessToken = ex.getRequestHeaders().getFirst("AccessToken");
            if (accessToken == null || accessToken.isEmpty()) {
                accessToken = null;
                key = DEFAULT_KEY;
            } else {
                key = store.aesKeyOf(accessToken);
                if (key == null) {
                    throw ApiError.status(405, "access_token expired or unknown");
                }
            }

            JsonObject params = readData(query.get("data"), plain, key);
            User user = signedInUser(ex.getRequestHeaders().getFirst("Authorization"), (route.options & SIGNED_IN) != 0);

            Object item = route.handler.handle(new Call(verb, act, params, query, accessToken, user, body, ex.getRequestHeaders()));
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", 200);
            envelope.addProperty("msg", "success");
            if (item != null) {
                envelope.add("item", item instanceof JsonElement ? (JsonElement) item : gson.toJsonTree(item));
            }
            log(verb, path, "200");
            answer(ex, 200, envelope.toString(), plain ? null : key);
        } catch (ApiError e) {
            if (e.httpStatus) {
                log(verb, path, "HTTP " + e.code + " " + e.getMessage());
                answerStatus(ex, e.code, e.getMessage());
            } else {
                log(verb, path, "code " + e.code + " " + e.getMessage());
                JsonObject envelope = new JsonObject();
                envelope.addProperty("code", e.code);
                envelope.addProperty("msg", e.getMessage());
                answer(ex, 200, envelope.toString(), plain ? null : key);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answerStatus(ex, 500, String.valueOf(e));
        }
    }

    /** The `data` parameter as a JSON object: decrypted with the request's key, or plain for PLAIN routes. */
    private static JsonObject readData(String data, boolean plain, String key) {
        if (data == null || data.isEmpty()) {
            return new JsonObject();
        }
        String json;
        try {
            json = plain ? data : AESUtils.decrypt(data, key);
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw ApiError.status(403, "data does not decrypt to a JSON object");
        }
    }

    /** The user of "Bearer <user_token>"; 451 when the token has expired; code 410 when `required` and unknown. */
    private User signedInUser(String authorization, boolean required) {
        String token = authorization != null && authorization.startsWith("Bearer ")
                ? authorization.substring("Bearer ".length()) : null;
        switch (store.userTokenState(token)) {
            case VALID:
                return store.userOf(token);
            case EXPIRED:
                if (required) {
                    throw ApiError.status(451, "user token expired");
                }
                return null;
            default:
                if (required) {
                    throw ApiError.code(410, "登录已失效，请重新登录");
                }
                return null;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.putIfAbsent(name, value);
        }
        return query;
    }

    /** Writes the envelope, encrypted whole with `key` (null: plain JSON). */
    private static void answer(HttpExchange ex, int status, String json, String key) throws IOException {
        String body = key == null ? json : AESUtils.encrypt(json, key);
        ex.getResponseHeaders().set("Content-Type", key == null ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        write(ex, status, body);
    }

    private static void answerStatus(HttpExchange ex, int status, String msg) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        write(ex, status, msg == null ? "" : msg);
    }

    private static void write(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void log(String verb, String path, String result) {
        System.out.println("[stub-server] " + verb + " " + path + " -> " + result);
    }

    /** Manual run: port from the first argument or -Dstub.port (default 8080). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8080);
        StubServer server = new StubServer().start(port);
        System.out.println("stub server at " + server.baseUrl());
        new CountDownLatch(1).await();
    }
}
