// Stand-in for the door-lock SDK (com.intelligoo.sdk, BLE door hardware): holds the open-door callback; a(result, extra) with result 0 = opened.
package com.intelligoo.sdk;

import android.os.Bundle;

public class c_2 {

    public interface a_2 {
        void a(int result, Bundle extra);
    }
}
