// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, a camera host SDK): the face tracker's thresholds (kept; this stand-in does no face analysis).
package com.baidu.idl.face.platform;

public class FaceTracker {
    private int minFaceSize;
    private boolean checkQuality;
    private final int[] eulerAngleThreshold = new int[3];

    public void set_min_face_size(int size) {
        this.minFaceSize = size;
    }

    public void set_isCheckQuality(boolean check) {
        this.checkQuality = check;
    }

    public void set_eulur_angle_thr(int yaw, int pitch, int roll) {
        eulerAngleThreshold[0] = yaw;
        eulerAngleThreshold[1] = pitch;
        eulerAngleThreshold[2] = roll;
    }
}
