/*
 * Fluent front for AbstractSp. withType picks a CommitSp or ApplySp strategy, the withEncrypt
 * methods set its switches, withSource picks the preferences file, and each data method forwards
 * to the strategy with that file. withType must come first, because the other setters act on the
 * strategy. Each data method throws NullPointerException unless both a strategy and a source are
 * set. State stays between calls, so later operations reuse the last type, switches and source.
 */
package net.belnora.estate.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 保存到sp中的控制器
 */

public class SpController {
    //保存的类型
    public static final int TYPE_COMMIT = 0;
    public static final int TYPE_APPLY = 1;
    /**
     * Starts as TYPE_NONE, so the first withType call with 0 or 1 always builds a strategy.
     */
    private int type = TYPE_NONE;
    public static final int TYPE_NONE = -1;

    //三种存储模式
    public static final int MODE_ACTIVITY = 0;
    public static final int MODE_NAMED = 1;
    public static final int MODE_DEFAULT = 2;

    //策略模式
    private AbstractSp strategy;
    private SharedPreferences sp;

    //最后通过strategy的实现类对应的方法，来获取sp和加密
    public SpController withEncryptKeys(boolean encryptKeys) {
        checkStrategy();
        strategy.setEncryptKeys(encryptKeys);
        return this;
    }

    public SpController withEncryptValues(boolean encryptValues) {
        checkStrategy();
        strategy.setEncryptValues(encryptValues);
        return this;
    }

    public SpController withType(int type) {
        // Repeating the same type keeps the current strategy and its switches. A different type
        // replaces it with a new strategy whose switches are both off, so set encryption after
        // withType.
        if (this.type != type) {
            if (type == TYPE_COMMIT) {
                strategy = new CommitSp();
            } else if (type == TYPE_APPLY) {
                strategy = new ApplySp();
            } else {
                // Any other value, TYPE_NONE included, throws before type or strategy is changed.
                throw new IllegalArgumentException("type参数错误，只允许使用0(SpController.COMMIT)或者1(SpController.APPLY)");
            }
            this.type = type;
        }
        return this;
    }

    public SpController withSource(Context context, String name, int mode) {
        // MODE_ACTIVITY casts context to Activity, so any other context throws ClassCastException.
        // name is read only for MODE_NAMED, and any mode other than 0 or 1 uses the default
        // preferences. Calling this before withType throws NullPointerException.
        if (mode == MODE_ACTIVITY) {
            sp = strategy.getActivityPrefs((Activity) context);
        } else if (mode == MODE_NAMED) {
            sp = strategy.getNamedPrefs(context, name);
        } else {
            sp = strategy.getDefaultPrefs(context);
        }
        return this;
    }

    public void put(String key, Object value) {
        checkStrategy();
        checkPreferences();
        strategy.putValue(sp, key, value);
    }

    public void putAll(Map datas) {
        checkStrategy();
        checkPreferences();
        strategy.putAll(sp, datas);
    }

    public void remove(String key) {
        checkStrategy();
        checkPreferences();
        strategy.removeKey(sp, key);
    }

    public void clear() {
        checkStrategy();
        checkPreferences();
        strategy.clearAll(sp);
    }

    public Map<String, ?> getAll() {
        checkStrategy();
        checkPreferences();
        return strategy.getAll(sp);
    }

    public boolean contains(String key) {
        checkStrategy();
        checkPreferences();
        return strategy.containsKey(sp, key);
    }

    public Object get(String key, Object defValue) {
        checkStrategy();
        checkPreferences();
        return strategy.getValue(sp, key, defValue);
    }

    private void checkStrategy() {
        if (strategy == null) {
            throw new NullPointerException("mSpBase == null");
        }
    }

    private void checkPreferences() {
        if (sp == null) {
            throw new NullPointerException("mSpBase == null");
        }
    }
}
