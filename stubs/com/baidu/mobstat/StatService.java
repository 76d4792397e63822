/*
 * Stand-in for the analytics SDK's StatService (com.baidu.mobstat). The served jar (mtj-sdk) cannot load on
 * a JVM: its classes fail bytecode verification ("Expecting a stackmap frame"), so every screen that counts an
 * event would stop there. Only the member the project calls: onEvent, which writes the event to the log.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";

    private StatService() {
    }

    /** Counts one occurrence of the event with its label (here: one log line). */
    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + " (" + label + ")");
    }
}
