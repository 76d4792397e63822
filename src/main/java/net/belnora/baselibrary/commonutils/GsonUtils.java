/*
 * Holds one lazily created Gson instance shared by the whole app, for turning request parameter
 * maps into JSON and response JSON into objects.
 */
package net.belnora.baselibrary.commonutils;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Gson单例：请求参数转json、返回数据转对象
 */
public class GsonUtils {

    private static GsonUtils instance;

    /**
     * A Gson instance can be shared between threads, so one instance serves every caller.
     */
    private final Gson gson = new Gson();

    private GsonUtils() {
    }

    public static synchronized GsonUtils getInstance() {
        if (instance == null) {
            instance = new GsonUtils();
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * 请求参数map转成json字符串
     */
    public String GsonFromHashMap(Map map) {
        // A raw Map, serialized with the same Gson settings as toJson.
        return gson.toJson(map);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * json字符串转成对象
     */
    public <T> T changeJsonToBean(String json, Class<T> clazz) {
        // Behaves the same as fromJson.
        return gson.fromJson(json, clazz);
    }
}
