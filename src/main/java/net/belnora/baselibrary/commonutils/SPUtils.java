/*
 * Reads and writes the private preferences file share_data. On write, the value's runtime type
 * picks the editor method. On read, the type of the default value picks the getter, so a key must
 * be read with a default of the same type it was saved with.
 */
package net.belnora.baselibrary.commonutils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences工具，文件名 share_data。值的类型由传入的值（或默认值）的类型决定。
 */
public class SPUtils {

    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "share_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，异步写入
     */
    public static void putAndApply(Context context, String key, Object object) {
        SharedPreferences.Editor editor = prefs(context).edit();
        put(editor, key, object);
        // apply() returns at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * 一次保存多个键值，同步写入
     */
    public static void putAndCommit(Context context, Map<String, ?> map) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            put(editor, entry.getKey(), entry.getValue());
        }
        // commit() writes to disk before returning, so this call blocks the calling thread.
        editor.commit();
    }

    private static void put(SharedPreferences.Editor editor, String key, Object object) {
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            editor.remove(key);
        } else {
            // Any other type, for example a Double, is saved as its toString text and must be read
            // back with a String default.
            editor.putString(key, object.toString());
        }
    }

    /**
     * 读取数据，按默认值的类型读取
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default, or one of any other type, returns null without reading the file.
        return null;
    }
}
