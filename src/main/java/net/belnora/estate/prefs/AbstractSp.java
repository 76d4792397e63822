/*
 * Implements SpStorage over Android SharedPreferences, with optional AES encryption of keys and of
 * String values, each under its own switch. Writes pass the key through encryptKey and the value
 * through encryptValue, then hand the editor to commitPut, commitRemove or commitClear, which
 * subclasses finish with commit or apply. Reads encrypt the key the same way and pass the result
 * through decryptValue. The three get*Prefs methods choose which preferences file is used. The
 * switches should match between writing and reading a key, or the lookup uses a different stored
 * name or value form.
 */
package net.belnora.estate.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cwj.security.securitylib.AESUtils;

import java.util.Map;

public abstract class AbstractSp implements SpStorage {
    //加密的开关
    private boolean encryptKeys;
    /**
     * Both switches start false, so data is stored as plain text until a setter turns them on.
     */
    private boolean encryptValues;
    private final String SP_ENCRYPT_KEY = "YOUR_SP_AES_KEY";

    public void setEncryptKeys(boolean encryptKeys) {
        this.encryptKeys = encryptKeys;
    }

    public void setEncryptValues(boolean encryptValues) {
        this.encryptValues = encryptValues;
    }

    //作用于本Activity内，不同Activity保存的sharepreference不一样。
    public SharedPreferences getActivityPrefs(Activity activity) {
        // getPreferences uses a file named after the activity class, so each activity sees only
        // its own values.
        return activity.getPreferences(Activity.MODE_PRIVATE);
    }

    //指定保存文件的名字
    public SharedPreferences getNamedPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Activity.MODE_PRIVATE);
    }

    //默认根据包名来保存，多个Activity保存到一个文件里面。
    public SharedPreferences getDefaultPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    //存储数据
    @Override
    public void putValue(SharedPreferences sp, String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        //加密
        String saveKey = encryptKey(key);
        Object saveValue = encryptValue(value);
        // The type check runs on the value after encryption. With encryptValues on, a String
        // becomes its encrypted String, and other types are stored as they are. Types not listed
        // here, such as Double, are stored as their toString text. A null value reaches toString
        // and throws NullPointerException.
        if (saveValue instanceof String) {
            editor.putString(saveKey, (String) saveValue);
        } else if (saveValue instanceof Integer) {
            editor.putInt(saveKey, (Integer) saveValue);
        } else if (saveValue instanceof Float) {
            editor.putFloat(saveKey, (Float) saveValue);
        } else if (saveValue instanceof Long) {
            editor.putLong(saveKey, (Long) saveValue);
        } else if (saveValue instanceof Boolean) {
            editor.putBoolean(saveKey, (Boolean) saveValue);
        } else {
            editor.putString(saveKey, saveValue.toString());
        }
        commitPut(editor);
    }

    //根据key，defValue获取数据
    @Override
    public Object getValue(SharedPreferences sp, String key, Object defValue) {
        Object result;
        //key加密
        key = encryptKey(key);
        // A missing key returns defValue unchanged and skips decryption. The getters below
        // therefore only run for keys that exist, so their defaults are never used.
        if (!sp.contains(key)) {
            return defValue;
        }

        // The getter is chosen from defValue's type, so it must match the stored type. For
        // example, get(k, 0) on a stored int calls getInt, but the same call on a stored String
        // makes SharedPreferences throw ClassCastException.
        if (defValue instanceof String) {
            result = sp.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            result = sp.getInt(key, (int) defValue);
        } else if (defValue instanceof Float) {
            result = sp.getFloat(key, (float) defValue);
        } else if (defValue instanceof Long) {
            result = sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Boolean) {
            result = sp.getBoolean(key, (boolean) defValue);
        } else {
            result = sp.getString(key, (String) defValue);
        }
        //解密后返回
        return decryptValue(result);
    }

    @Override
    public Map<String, ?> getAll(SharedPreferences sp) {
        // Returns entries as stored; keys and values are not decrypted, even when encryption is
        // on.
        return sp.getAll();
    }

    //保存map
    public void putAll(SharedPreferences sp, Map<String, ?> datas) {
        SharedPreferences.Editor editor = sp.edit();
        // Uses the same type dispatch as putValue, on a single editor, so one commitPut saves
        // every entry together.
        for (String key : datas.keySet()) {
            Object saveValue = encryptValue(datas.get(key));
            String saveKey = encryptKey(key);
            if (saveValue instanceof String) {
                editor.putString(saveKey, (String) saveValue);
            } else if (saveValue instanceof Integer) {
                editor.putInt(saveKey, (Integer) saveValue);
            } else if (saveValue instanceof Float) {
                editor.putFloat(saveKey, (Float) saveValue);
            } else if (saveValue instanceof Long) {
                editor.putLong(saveKey, (Long) saveValue);
            } else if (saveValue instanceof Boolean) {
                editor.putBoolean(saveKey, (Boolean) saveValue);
            } else {
                editor.putString(saveKey, saveValue.toString());
            }
        }
        commitPut(editor);
    }

    //删除数据
    @Override
    public void removeKey(SharedPreferences sp, String key) {
        key = encryptKey(key);

        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        commitRemove(editor);
    }

    //清除数据
    @Override
    public void clearAll(SharedPreferences sp) {
        SharedPreferences.Editor editor = sp.edit();
        // Removes every entry in the file, including ones that were not written through this
        // class.
        editor.clear();
        commitClear(editor);
    }

    /**
     * Subclasses decide how edits are saved. These methods are package-private, so only classes in
     * this package can implement them.
     */
    abstract void commitPut(SharedPreferences.Editor editor);

    abstract void commitRemove(SharedPreferences.Editor editor);

    abstract void commitClear(SharedPreferences.Editor editor);

    //根据设置的开关，来进行加密
    public Object encryptValue(Object saveValue) {
        // Only String values are encrypted; numbers and booleans pass through unchanged.
        if (encryptValues) {
            if (saveValue instanceof String) {
                String str = (String) saveValue;
                String encryptStr = AESUtils.encrypt(str, SP_ENCRYPT_KEY);
                return encryptStr;
            }
        }
        return saveValue;
    }

    //key的加密
    public String encryptKey(String key) {
        if (encryptKeys) {
            String encryptKey = AESUtils.encrypt(key, SP_ENCRYPT_KEY);
            return encryptKey;
        }
        return key;
    }

    //根据设置的开关，来进行解密
    public Object decryptValue(Object saveValue) {
        // Mirrors encryptValue: only Strings are decrypted, so a stored int comes back as it is.
        if (encryptValues) {
            if (saveValue instanceof String) {
                String str = (String) saveValue;
                String decryptStr = AESUtils.decrypt(str, SP_ENCRYPT_KEY);
                return decryptStr;
            }
        }
        return saveValue;
    }

    @Override
    public boolean containsKey(SharedPreferences sp, String key) {
        // Checks the key in its stored form, the same form putValue used when saving it.
        return sp.contains(encryptKey(key));
    }

}
