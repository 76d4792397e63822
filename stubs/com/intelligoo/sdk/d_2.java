// Stand-in for the door-lock SDK (com.intelligoo.sdk, BLE door hardware): scan callback with the result as maps of serial to signal, and each lock as first heard.
package com.intelligoo.sdk;

import java.util.ArrayList;
import java.util.Map;

public interface d_2 {
    /** One map of every serial heard to its signal; an empty list when none was heard. */
    void a(ArrayList<Map<String, Integer>> result);

    void a(String devSn, int rssi);
}
