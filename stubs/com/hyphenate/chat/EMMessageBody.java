/*
 * Stand-in for the chat SDK's message body (the served SDK cannot load on the JVM): the content of a
 * message, one subclass per message type.
 */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

public abstract class EMMessageBody {
    /** The body as the chat cloud carries it. */
    abstract JsonObject toJson();
}
