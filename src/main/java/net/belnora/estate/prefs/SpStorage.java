/*
 * Defines the storage operations that AbstractSp implements. Each method takes the
 * SharedPreferences to act on rather than holding one, so one implementation can serve any
 * preferences file.
 */
package net.belnora.estate.prefs;

import android.content.SharedPreferences;

import java.util.Map;

/**
 * 保存到sp中的规则
 */
public interface SpStorage {
    /**
     * 通常使用键值对的方式存储
     */
    void putValue(SharedPreferences sp, String key, Object value);

    /**
     * 根据提供的key，获取对应的值，没有找到对应的key时返回默认值defValue
     */
    Object getValue(SharedPreferences sp, String key, Object defValue);

    /**
     * 获取所有map
     */
    Map<String, ?> getAll(SharedPreferences sp);

    /**
     * In AbstractSp, the key is checked in its stored form, which is the encrypted form when key
     * encryption is on.
     */
    boolean containsKey(SharedPreferences sp, String key);

    /**
     * 删除保存的某个key
     */
    void removeKey(SharedPreferences sp, String key);

    /**
     * 删除所有数据
     */
    void clearAll(SharedPreferences sp);
}
