// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, a camera host SDK): settings of the face runs (liveness actions, their order and count, sound).
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

public class FaceConfig {
    /**
     * Nothing in this stub reads this flag, and no prompt sound is played whatever its value.
     */
    public boolean isSound = true;
    private boolean verifyLive = true;
    private boolean livenessRandom;
    private int livenessRandomCount = 3;
    private List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();

    public void setVerifyLive(boolean verifyLive) {
        this.verifyLive = verifyLive;
    }

    public void setLivenessRandom(boolean livenessRandom) {
        this.livenessRandom = livenessRandom;
    }

    public void setLivenessRandomCount(int count) {
        this.livenessRandomCount = count;
    }

    public void setLivenessTypeList(List<LivenessTypeEnum> list) {
        this.livenessTypeList = list == null ? new ArrayList<LivenessTypeEnum>() : list;
    }

    public List<LivenessTypeEnum> getLivenessTypeList() {
        return livenessTypeList;
    }

    boolean isVerifyLive() {
        return verifyLive;
    }

    boolean isLivenessRandom() {
        return livenessRandom;
    }

    int getLivenessRandomCount() {
        return livenessRandomCount;
    }
}
