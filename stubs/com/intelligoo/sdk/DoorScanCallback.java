// Stand-in for the door-lock SDK (com.intelligoo.sdk, BLE door hardware): the scan callback under its plain names (e_2 is the minified one).
package com.intelligoo.sdk;

import java.util.ArrayList;

public interface DoorScanCallback {
    void onScanResult(ArrayList<String> devSns, ArrayList<Integer> rssis);

    void onDeviceFound(String devSn, int rssi);
}
