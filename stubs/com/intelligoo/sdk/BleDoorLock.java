// Stand-in for the door-lock SDK (com.intelligoo.sdk, BLE door hardware): the lock under its plain names; the same lock as b_2, whose opening reads these fields.
package com.intelligoo.sdk;

import android.content.Context;

import java.util.LinkedHashMap;

public class BleDoorLock extends b_2 {
    public String devSn;
    public String devMac;
    public int devType;
    public String ekey;

    public BleDoorLock() {
    }

    @Override
    String serial() {
        return devSn != null ? devSn : a;
    }

    @Override
    String key() {
        return ekey != null ? ekey : j_3;
    }

    /** Scans for timeoutMillis, then reports the locks heard. */
    public static void scanDoors(Context context, boolean flag, int timeoutMillis, final DoorScanCallback callback) {
        DoorScanner.scan(context, timeoutMillis, new DoorScanner.Sink() {
            @Override
            public void found(String devSn, int rssi) {
                callback.onDeviceFound(devSn, rssi);
            }

            @Override
            public void finished(LinkedHashMap<String, Integer> found) {
                callback.onScanResult(DoorScanner.serials(found), DoorScanner.signals(found));
            }
        });
    }
}
