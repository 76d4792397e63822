// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, a camera host SDK): the liveness actions a user can be asked for.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye, Mouth, HeadLeft, HeadUp, HeadRight
}
