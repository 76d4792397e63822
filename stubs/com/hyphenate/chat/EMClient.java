/*
 * Stand-in for the chat SDK's client (the served SDK cannot load under Robolectric and needs native
 * libraries). It keeps users, conversations and messages in the stubs/ server's chat cloud (server.ChatCloud),
 * talking plain JSON over HTTP at the address of the system property "estate.chatUrl", or else of
 * "estate.baseUrl" with its trailing "api/" turned into "chat/". Login registers the user there; each
 * signed-in user has a chat manager with that user's conversations. Server calls run one at a time on
 * a worker thread, where the callbacks are called too.
 */
package com.hyphenate.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EMClient {
    public static final String CHAT_URL_PROPERTY = "estate.chatUrl";
    public static final String BASE_URL_PROPERTY = "estate.baseUrl";
    /** The error code of a call that could not reach the chat cloud. */
    static final int NETWORK_ERROR = 2;
    /** The error code of a send without a signed-in user. */
    static final int USER_NOT_LOGIN = 201;

    private static final EMClient INSTANCE = new EMClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient http = new OkHttpClient();
    private volatile Thread workerThread;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "chat-client");
        t.setDaemon(true);
        workerThread = t;
        return t;
    });
    /** Each user's chats per chat cloud address, kept across logins as the SDK keeps them on the device. */
    private final Map<String, EMChatManager> managers = new HashMap<>();
    private volatile String currentUser;

    /** What the chat cloud or the way to it refused. */
    static final class ChatCloudException extends Exception {
        final int code;

        ChatCloudException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Registers the user with the chat cloud (a known user must give the same password) and signs in. */
    public void login(final String username, final String password, final EMCallBack callback) throws IllegalArgumentException {
        if (username == null || username.isEmpty()) {
            throw new IllegalArgumentException("username is empty");
        }
        worker.execute(() -> {
            JsonObject body = new JsonObject();
            body.addProperty("username", username);
            body.addProperty("password", password);
            try {
                post("login", body);
            } catch (ChatCloudException e) {
                callback.onError(e.code, e.getMessage());
                return;
            }
            currentUser = username;
            callback.onSuccess();
        });
    }

    /** Signs out after the calls already queued; the user's chats stay for the next login. */
    public int logout(boolean unbindToken) {
        return call(() -> {
            currentUser = null;
            return 0;
        });
    }

    /** The chat manager of the signed-in user (with no user signed in, one that holds nothing and sends nothing). */
    public synchronized EMChatManager chatManager() {
        String user = currentUser;
        String key = chatUrl() + " " + user;
        EMChatManager manager = managers.get(key);
        if (manager == null) {
            manager = new EMChatManager(this, user);
            managers.put(key, manager);
        }
        return manager;
    }

    String currentUser() {
        return currentUser;
    }

    // ---- the worker

    void execute(Runnable task) {
        worker.execute(task);
    }

    /** Runs the task on the worker after the calls queued before it, and waits for it. */
    <T> T call(Callable<T> task) {
        try {
            if (Thread.currentThread() == workerThread) {
                return task.call();
            }
            return worker.submit(task).get();
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the chat cloud

    /** The chat cloud's address, ending in "/"; null when neither property names one. */
    static String chatUrl() {
        String url = System.getProperty(CHAT_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            String base = System.getProperty(BASE_URL_PROPERTY);
            if (base == null || !base.endsWith("api/")) {
                return null;
            }
            url = base.substring(0, base.length() - "api/".length()) + "chat/";
        }
        return url.endsWith("/") ? url : url + "/";
    }

    JsonObject post(String path, JsonObject body) throws ChatCloudException {
        return send(new Request.Builder().url(url(path)).post(RequestBody.create(JSON, body.toString())).build());
    }

    /** GET with the query parameters given as name, value, name, value... */
    JsonObject get(String path, String... query) throws ChatCloudException {
        HttpUrl.Builder url = url(path).newBuilder();
        for (int i = 0; i + 1 < query.length; i += 2) {
            url.addQueryParameter(query[i], query[i + 1]);
        }
        return send(new Request.Builder().url(url.build()).get().build());
    }

    private static HttpUrl url(String path) throws ChatCloudException {
        String base = chatUrl();
        HttpUrl url = base == null ? null : HttpUrl.parse(base + path);
        if (url == null) {
            throw new ChatCloudException(NETWORK_ERROR, "no chat server: set " + CHAT_URL_PROPERTY + " or " + BASE_URL_PROPERTY);
        }
        return url;
    }

    /** The answer's JSON object; a refusal ({"error": ...} with a 4xx/5xx status) or a failed call throws. */
    private JsonObject send(Request request) throws ChatCloudException {
        try (Response response = http.newCall(request).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (!response.isSuccessful()) {
                throw new ChatCloudException(response.code(), answer.has("error") ? answer.get("error").getAsString() : response.message());
            }
            return answer;
        } catch (IOException | RuntimeException e) {
            throw new ChatCloudException(NETWORK_ERROR, String.valueOf(e));
        }
    }
}
