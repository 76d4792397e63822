// Stand-in for the door-lock SDK (com.intelligoo.sdk, BLE door hardware): minified BleDoorLock, a lock's data plus opening and scanning; the lock protocol is not here, so a lock with serial and key opens once Bluetooth is on and a scan heard it lately (in range).
package com.intelligoo.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class b_2 {
    /** Opened. */
    static final int RESULT_OK = 0;
    /** No lock, serial or key given. */
    static final int RESULT_BAD_LOCK = 1;
    /** Bluetooth missing or off. */
    static final int RESULT_NO_BLUETOOTH = 2;
    /** No scan heard the lock lately: it is out of range. */
    static final int RESULT_OUT_OF_RANGE = 3;

    /** dev_sn */
    public String a;
    /** dev_mac */
    public String b;
    /** dev_type */
    public int c;
    /** end date */
    public String g;
    /** address */
    public String h_3;
    /** use count */
    public int i_3;
    /** ekey */
    public String j_3;

    public b_2() {
    }

    String serial() {
        return a;
    }

    String key() {
        return j_3;
    }

    /** Opens the lock; the result (0 = opened) comes to callback on the main thread. */
    public static void a(Context context, int mode, b_2 lock, Bundle extra, final c_2.a_2 callback) {
        final int result;
        BluetoothAdapter adapter = DoorScanner.adapter(context);
        if (lock == null || isEmpty(lock.serial()) || isEmpty(lock.key())) {
            result = RESULT_BAD_LOCK;
        } else if (adapter == null || !adapter.isEnabled()) {
            result = RESULT_NO_BLUETOOTH;
        } else if (!DoorScanner.inRange(lock.serial())) {
            result = RESULT_OUT_OF_RANGE;
        } else {
            result = RESULT_OK;
        }
        if (callback == null) {
            return;
        }
        DoorScanner.MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.a(result, null);
            }
        });
    }

    /** Scans for timeoutMillis, then reports the locks heard. */
    public static void a(Context context, boolean flag, int timeoutMillis, final e_2 callback) {
        DoorScanner.scan(context, timeoutMillis, new DoorScanner.Sink() {
            @Override
            public void found(String devSn, int rssi) {
                callback.a(devSn, rssi);
            }

            @Override
            public void finished(LinkedHashMap<String, Integer> found) {
                callback.a(DoorScanner.serials(found), DoorScanner.signals(found));
            }
        });
    }

    /** Scans for timeoutMillis, then reports the locks heard as one serial-to-signal map. */
    public static void a(Context context, boolean flag, int timeoutMillis, final d_2 callback) {
        DoorScanner.scan(context, timeoutMillis, new DoorScanner.Sink() {
            @Override
            public void found(String devSn, int rssi) {
                callback.a(devSn, rssi);
            }

            @Override
            public void finished(LinkedHashMap<String, Integer> found) {
                ArrayList<Map<String, Integer>> result = new ArrayList<>();
                if (!found.isEmpty()) {
                    result.add(new LinkedHashMap<>(found));
                }
                callback.a(result);
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
