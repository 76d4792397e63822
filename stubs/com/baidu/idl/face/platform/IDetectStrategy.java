// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, a camera host SDK): face detection fed with camera preview frames.
package com.baidu.idl.face.platform;

import android.graphics.Rect;

public interface IDetectStrategy {
    void setDetectStrategyConfig(Rect previewRect, Rect detectRect, IDetectStrategyCallback callback);

    void setPreviewDegree(int degree);

    void setDetectStrategySoundEnable(boolean enable);

    void detectStrategy(byte[] frame);

    void reset();
}
