/*
 * Shared OkHttp wrapper that sends form-style GET or POST requests asynchronously and reduces each
 * reply to one of three HttpCallback outcomes. Both methods read the body as text and let
 * parseResponse turn the HTTP status, or the JSON code and msg fields, into a BaseRespose. On code
 * 200 they pass the JSON text of the item field to onSuccess. Each outcome is delivered through
 * ThreadUtils.runOnUiThread, and all but success also show a long toast. One instance, and so one
 * OkHttpClient, serves every caller.
 */
package net.belnora.estate.upload;

import android.net.Uri;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

import net.belnora.baselibrary.basebean.BaseRespose;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.utils.ThreadUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通用Get/Post请求客户端
 */

public class HttpClient<T> {
    /**
     * One client reused for all calls so OkHttp can share its connections and threads.
     */
    private OkHttpClient client;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile HttpClient instance;

    private HttpClient() {
        client = new OkHttpClient();
    }

    public static HttpClient getInstance() {
        // The first check skips the lock once an instance exists; the second, under the lock,
        // stops two racing threads from each building one.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public void get(String url, Map<String, String> params, Class<T> clazz, final HttpCallback callback) {
        // Builds url?k1=v1&k2=v2& with a trailing ampersand. Only values are encoded, so keys must
        // already be URL-safe: a value a.jpg; becomes a.jpg%3B. Pair order follows the map's
        // iteration order.
        StringBuilder sb = new StringBuilder();
        sb.append(url).append("?");
        for (String key : params.keySet()) {
            sb.append(key).append("=").append(Uri.encode(params.get(key))).append("&");
        }
        String finalUrl = sb.toString();
        Request request = new Request.Builder().url(finalUrl).get().build();
        Call call = client.newCall(request);
        // enqueue returns at once; the callbacks below run on an OkHttp worker thread, which is
        // why every outcome is reposted.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures (no response at all) and a 200 body that is not the code/msg
                // object end in onFailure, not onError.
                final String msg = e.getMessage();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUitl.showLong(msg);
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                Log.d("xxx", "onResponse");
                // string() reads the whole body and closes it, so it can be read only once; the
                // text is kept for both parsing and item extraction.
                final String result = response.body().string();
                Log.d("xxx", "result:" + result);
                final BaseRespose baseRespose;
                try {
                    baseRespose = parseResponse(response, result);
                } catch (RuntimeException e) {
                    onFailure(call, new IOException(e));
                    return;
                }
                Log.d("xxx", "BaseRespose:");
                // True for a non-200 HTTP status and also for an HTTP 200 reply whose JSON code is
                // not 200.
                if (baseRespose.getCode() != 200) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUitl.showLong(baseRespose.getMsg());
                            if (callback != null) {
                                callback.onError(baseRespose.code, baseRespose.msg);
                            }
                        }
                    });
                } else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Item extraction happens only for code 200 and runs after the thread
                            // hop.
                            String item = extractItem(result);
                            if (callback != null) {

                                callback.onSuccess(item);
                            }
                        }
                    });
                }
            }
        });
    }

    public void post(String url, Map<String, String> params, Class<T> clazz, final HttpCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        // FormBody encodes names and values itself and sends them as a form-urlencoded body.
        for (String key : params.keySet()) {
            builder.add(key, params.get(key));
        }
        FormBody body = builder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String msg = e.getMessage();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUitl.showLong(msg);
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                final BaseRespose baseRespose;
                try {
                    baseRespose = parseResponse(response, result);
                } catch (RuntimeException e) {
                    onFailure(call, new IOException(e));
                    return;
                }
                if (baseRespose.getCode() != 200) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUitl.showLong(baseRespose.getMsg());
                            if (callback != null) {
                                callback.onError(baseRespose.code, baseRespose.msg);
                            }
                        }
                    });
                } else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String item = extractItem(result);
                            if (callback != null) {
                                callback.onSuccess(item);
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * For an HTTP error it copies the status code and reason phrase without reading the body. For
     * HTTP 200 the body must be a JSON object with code and msg fields, or Gson throws. For
     * example, a 500 status yields code 500, while a 200 reply with code 401 in its JSON yields
     * code 401.
     */
    private BaseRespose parseResponse(Response response, String result) {
        Log.d("xxx", "getResponseResult");
        if (response.code() != 200) {
            BaseRespose baseRespose = new BaseRespose();
            baseRespose.setCode(response.code());
            baseRespose.setMsg(response.message());
            return baseRespose;
        } else {
            Log.d("xxx", "getResponseResult222");

            Log.d("xxx", "json:" + result);
            JsonParser parse = new JsonParser();
            JsonObject jsonElements = parse.parse(result).getAsJsonObject();
            int code = jsonElements.get("code").getAsInt();
            String msg = jsonElements.get("msg").getAsString();
            Log.d("xxx", "code:" + code);
            Log.d("xxx", "msg:" + msg);
            BaseRespose<T> baseRespose = new BaseRespose();
            baseRespose.setMsg(msg);
            baseRespose.setCode(code);
            return baseRespose;
        }
    }

    /**
     * Returns the item member serialized back to JSON text, so callers parse it again with Gson; a
     * string item keeps its quotes.
     */
    public String extractItem(String json) {
        JsonParser parse = new JsonParser();
        JsonObject jsonCode = (JsonObject) parse.parse(json);
        return jsonCode.get("item").toString();
    }

    /**
     * onError gets a non-200 code from HTTP or the envelope; onFailure gets a transport error
     * message, or the parse error of a 200 body that cannot be read.
     */
    public interface HttpCallback {
        void onSuccess(String result);

        void onError(int code, String msg);

        void onFailure(String msg);
    }

}
