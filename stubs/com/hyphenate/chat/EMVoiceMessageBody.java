/*
 * Stand-in for the chat SDK's voice body (the served SDK cannot load on the JVM): the recording's path
 * and its length in seconds.
 */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    EMVoiceMessageBody(String localUrl, String remoteUrl, int length) {
        super(localUrl, remoteUrl);
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    @Override
    JsonObject toJson() {
        JsonObject json = super.toJson();
        json.addProperty("length", length);
        return json;
    }
}
