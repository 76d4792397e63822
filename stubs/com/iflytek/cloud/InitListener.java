// Stand-in for iFlytek speech (com.iflytek.cloud, a speech-cloud host SDK): told how creating the recogniser went.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
