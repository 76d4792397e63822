// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, a camera host SDK): receives detection states and, with OK, the captured face ("bestImage0", Base64 JPEG).
package com.baidu.idl.face.platform;

import java.util.HashMap;

public interface IDetectStrategyCallback {
    void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap);
}
