/*
 * Process-wide singleton around a HashMap from String keys to any objects, with typed accessors
 * for the "isGuoQin" int flag. A missing flag reads as 0.
 */
package net.belnora.estate.visibility;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: KeyValueStore
 * @Package net.belnora.estate.visibility
 * @Description: 键值对存储区
 */
public class KeyValueStore {
    private Map<String, Object> values = new HashMap<>();
    /**
     * volatile together with the locked null checks in getInstance creates one instance.
     */
    private static volatile KeyValueStore instance;

    public static KeyValueStore getInstance() {
        if (instance == null) {
            synchronized (KeyValueStore.class) {
                if (instance == null) {
                    synchronized (KeyValueStore.class) {
                        instance = new KeyValueStore();
                    }
                }
            }
        }
        return instance;
    }

    private KeyValueStore() {
    }

    /**
     * 存入键值对
     */
    public void put(String key, Object value) {
        // A repeated key replaces the previous value; HashMap also accepts null keys and values.
        values.put(key, value);
    }

    /**
     * 取出对应键的值
     */
    public Object get(String key) {
        return values.get(key);
    }

    /**
     * 设置isGuoQin标记
     */
    public void setGuoQin(int i) {
        // Stored as a boxed Integer, which getGuoQin casts back.
        put("isGuoQin" , i);
    }

    /**
     * 获取isGuoQin标记，未设置时返回0
     */
    public int getGuoQin() {
        // A non-Integer stored under "isGuoQin" through put makes this cast throw
        // ClassCastException.
        Integer i = (Integer) get("isGuoQin");
        // An absent key yields 0 rather than null.
        return i == null ? 0:i;
    }
}
