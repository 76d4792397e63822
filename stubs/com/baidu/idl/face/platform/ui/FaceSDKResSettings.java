// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, a camera host SDK): maps the SDK's prompt sounds and texts to resources; this stand-in plays and shows none, so there is nothing to map.
package com.baidu.idl.face.platform.ui;

public class FaceSDKResSettings {

    public static void initializeResId() {
        // no SDK resources in the stand-in
    }
}
