// Stand-in for iFlytek speech (com.iflytek.cloud, a speech-cloud host SDK): result codes.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** Nothing was recognised. */
    public static final int MSP_ERROR_NO_DATA = 10118;
}
