/*
 * Stand-in for the chat SDK's image body (the served SDK cannot load on the JVM). No thumbnails are
 * made, so the thumbnail URL is empty and readers fall back to the local path or the remote URL.
 */
package com.hyphenate.chat;

public class EMImageMessageBody extends EMFileMessageBody {
    EMImageMessageBody(String localUrl, String remoteUrl) {
        super(localUrl, remoteUrl);
    }

    public String getThumbnailUrl() {
        return "";
    }
}
