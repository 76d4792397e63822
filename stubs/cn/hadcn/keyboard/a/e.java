// Stand-in for the emoticon keyboard library (cn.hadcn.keyboard): its log helper.
package cn.hadcn.keyboard.a;

import android.util.Log;

public class e {
    private static final String TAG = "HadKeyboard";

    public static void b(String msg) {
        Log.e(TAG, msg);
    }
}
