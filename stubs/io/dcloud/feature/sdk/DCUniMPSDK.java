// Stand-in for the uni mini-program SDK (io.dcloud.feature.sdk, a host runtime): no mini-program runtime here, so starting one is logged and nothing opens.
package io.dcloud.feature.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class DCUniMPSDK {
    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    private DCUniMPSDK() {
    }

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public void startApp(Context context, String appId) throws Exception {
        startApp(context, appId, null);
    }

    public void startApp(Context context, String appId, JSONObject arguments) throws Exception {
        Log.i("DCUniMPSDK", "no mini-program runtime: not starting " + appId
                + (arguments == null ? "" : " with " + arguments));
    }
}
