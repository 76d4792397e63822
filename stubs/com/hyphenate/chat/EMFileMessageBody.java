/*
 * Stand-in for the chat SDK's file body (the served SDK cannot load on the JVM). Nothing is uploaded:
 * the file's path travels as given. The sender's body keeps it as its local path and, once the chat
 * cloud has taken the message, also as its remote URL; the receiver's body has it as the remote URL.
 */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

public abstract class EMFileMessageBody extends EMMessageBody {
    private final String localUrl;
    private volatile String remoteUrl;

    EMFileMessageBody(String localUrl, String remoteUrl) {
        this.localUrl = localUrl;
        this.remoteUrl = remoteUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    /** The file's address on the wire: the remote URL when there is one, else the local path. */
    @Override
    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("url", remoteUrl != null && !remoteUrl.isEmpty() ? remoteUrl : localUrl);
        return json;
    }
}
