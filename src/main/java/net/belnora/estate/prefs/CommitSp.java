/*
 * Saves each edit with Editor.commit, which writes to disk on the calling thread and returns
 * whether it succeeded; that boolean is discarded here.
 */
package net.belnora.estate.prefs;

import android.content.SharedPreferences;

import net.belnora.baselibrary.commonutils.LogUtils;

/**
 * 同步存储
 */

public class CommitSp extends AbstractSp {

    //重写父类AbstractSp中的提交方法
    @Override
    void commitPut(SharedPreferences.Editor editor) {
        LogUtils.logd("SharedPreferences ：add commit");
        // commit blocks until the write finishes, so calling it on the main thread can stall the
        // UI on slow storage.
        editor.commit();
    }

    @Override
    void commitRemove(SharedPreferences.Editor editor) {
        LogUtils.logd("SharedPreferences ：remove commit");
        editor.commit();
    }

    @Override
    void commitClear(SharedPreferences.Editor editor) {
        LogUtils.logd("SharedPreferences ：clear commit");
        editor.commit();
    }
}
