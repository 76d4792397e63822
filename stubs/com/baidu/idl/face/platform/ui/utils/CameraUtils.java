// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, a camera host SDK): releases a camera, ignoring one already released.
package com.baidu.idl.face.platform.ui.utils;

import android.hardware.Camera;

public class CameraUtils {

    public static void releaseCamera(Camera camera) {
        if (camera == null) {
            return;
        }
        try {
            camera.release();
        } catch (RuntimeException ex) {
            // already released
        }
    }
}
