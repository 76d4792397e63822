/*
 * Stand-in for the chat SDK's result callback (the served SDK cannot load on the JVM): what a send or
 * a login reports when it is done. Called on the chat client's worker thread.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    default void onProgress(int progress, String status) {
    }
}
