// Stand-in for iFlytek speech (com.iflytek.cloud, a speech-cloud host SDK): one recognition result, as the JSON text the cloud sends.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
