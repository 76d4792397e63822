// Stand-in for the door-lock SDK (com.intelligoo.sdk, BLE door hardware): scans BLE advertisements for a while and reports the locks heard, by advertised name (the lock's serial) and signal strength; a lock heard lately counts as in range for opening.
package com.intelligoo.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class DoorScanner {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** How long a lock heard by a scan counts as in range for opening. */
    static final long IN_RANGE_MILLIS = 10000;
    /** Serial -> when (uptime) a scan last heard that lock. */
    private static final Map<String, Long> HEARD = new HashMap<>();

    interface Sink {
        void found(String devSn, int rssi);

        void finished(LinkedHashMap<String, Integer> found);
    }

    private DoorScanner() {
    }

    static BluetoothAdapter adapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    static void scan(Context context, int timeoutMillis, final Sink sink) {
        final LinkedHashMap<String, Integer> found = new LinkedHashMap<>();
        final BluetoothAdapter adapter = adapter(context);
        if (adapter == null || !adapter.isEnabled()) {
            finish(sink, found);
            return;
        }
        final BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, final int rssi, byte[] scanRecord) {
                final String name;
                try {
                    name = device.getName();
                } catch (SecurityException ex) {
                    return;
                }
                if (name == null || name.isEmpty()) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean first = !found.containsKey(name);
                        found.put(name, rssi);
                        HEARD.put(name, SystemClock.uptimeMillis());
                        if (first) {
                            sink.found(name, rssi);
                        }
                    }
                });
            }
        };
        try {
            if (!adapter.startLeScan(callback)) {
                finish(sink, found);
                return;
            }
        } catch (SecurityException ex) {
            finish(sink, found);
            return;
        }
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    adapter.stopLeScan(callback);
                } catch (SecurityException ignored) {
                    // scan already ended
                }
                sink.finished(found);
            }
        }, Math.max(0, timeoutMillis));
    }

    private static void finish(final Sink sink, final LinkedHashMap<String, Integer> found) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                sink.finished(found);
            }
        });
    }

    /** Whether a scan heard the lock of this serial lately. */
    static boolean inRange(String devSn) {
        Long at = HEARD.get(devSn);
        return at != null && SystemClock.uptimeMillis() - at <= IN_RANGE_MILLIS;
    }

    static ArrayList<String> serials(Map<String, Integer> found) {
        return new ArrayList<>(found.keySet());
    }

    static ArrayList<Integer> signals(Map<String, Integer> found) {
        return new ArrayList<>(found.values());
    }
}
