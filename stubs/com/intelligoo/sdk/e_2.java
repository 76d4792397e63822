// Stand-in for the door-lock SDK (com.intelligoo.sdk, BLE door hardware): minified DoorScanCallback; the serials and signals heard (same order), and each lock as first heard.
package com.intelligoo.sdk;

import java.util.ArrayList;

public interface e_2 {
    void a(ArrayList<String> devSns, ArrayList<Integer> rssis);

    void a(String devSn, int rssi);
}
