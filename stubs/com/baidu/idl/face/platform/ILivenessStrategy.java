// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, a camera host SDK): liveness check (a series of actions) fed with camera preview frames.
package com.baidu.idl.face.platform;

import android.graphics.Rect;

import java.util.List;

public interface ILivenessStrategy {
    void setLivenessStrategyConfig(List<LivenessTypeEnum> types, Rect previewRect, Rect detectRect,
                                   ILivenessStrategyCallback callback);

    void setPreviewDegree(int degree);

    void setLivenessStrategySoundEnable(boolean enable);

    void livenessStrategy(byte[] frame);

    void reset();
}
