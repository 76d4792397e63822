/*
 * Saves each edit with Editor.apply, which updates the in-memory preferences at once and writes to
 * disk in the background, so callers don't block and get no success result.
 */
package net.belnora.estate.prefs;

import android.content.SharedPreferences;

import net.belnora.baselibrary.commonutils.LogUtils;

/**
 * 异步存储
 */

public class ApplySp extends AbstractSp {

    //重写父类AbstractSp中的提交方法
    @Override
    void commitPut(SharedPreferences.Editor editor) {
        LogUtils.logd("SharedPreferences", "add apply");
        editor.apply();
    }

    @Override
    void commitRemove(SharedPreferences.Editor editor) {
        LogUtils.logd("SharedPreferences", "remove apply");
        editor.apply();
    }

    @Override
    void commitClear(SharedPreferences.Editor editor) {
        LogUtils.logd("SharedPreferences", "clear apply");
        editor.apply();
    }
}
