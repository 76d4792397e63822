// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, a camera host SDK): Base64 decoding (android.util.Base64 flags).
package com.baidu.idl.face.platform.utils;

import android.util.Base64;

public class Base64Utils {

    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }
}
