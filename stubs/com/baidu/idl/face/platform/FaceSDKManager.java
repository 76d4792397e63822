// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, a camera host SDK): hands out the config, the tracker and new detection/liveness runs.
package com.baidu.idl.face.platform;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private final FaceConfig faceConfig = new FaceConfig();
    private final FaceTracker faceTracker = new FaceTracker();

    private FaceSDKManager() {
    }

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public FaceTracker getFaceTracker() {
        return faceTracker;
    }

    public IDetectStrategy getDetectStrategyModule() {
        return new FrameCaptureStrategy(faceConfig);
    }

    public ILivenessStrategy getLivenessStrategyModule() {
        return new FrameCaptureStrategy(faceConfig);
    }
}
