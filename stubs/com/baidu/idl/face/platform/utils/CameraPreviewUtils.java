// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, a camera host SDK): picks the camera preview size closest in shape to the screen.
package com.baidu.idl.face.platform.utils;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

public class CameraPreviewUtils {
    private static final int MAX_AREA = 1920 * 1080;
    private static final int MIN_AREA = 320 * 240;

    /** A supported preview size (landscape, width x height) for the screen; the current one if none fits. */
    public static Point getBestPreview(Camera.Parameters parameters, Point screen) {
        Camera.Size current = parameters.getPreviewSize();
        Point fallback = current != null ? new Point(current.width, current.height) : new Point(640, 480);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty() || screen == null || screen.x <= 0 || screen.y <= 0) {
            return fallback;
        }
        float screenRatio = Math.max(screen.x, screen.y) / (float) Math.min(screen.x, screen.y);
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int area = size.width * size.height;
            if (area > MAX_AREA || area < MIN_AREA) {
                continue;
            }
            float ratio = Math.max(size.width, size.height) / (float) Math.min(size.width, size.height);
            float diff = Math.abs(ratio - screenRatio);
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && area > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best == null ? fallback : new Point(best.width, best.height);
    }
}
