/*
 * Stand-in for the chat SDK's chat manager (the served SDK cannot load on the JVM): one user's
 * conversations, keyed by the other user's name. sendMessage posts the message to the stubs/ server's
 * chat cloud on the client's worker and reports to the message's callback; getConversation and
 * getAllConversations first fetch from the chat cloud the messages it got since the last fetch, so
 * what another user sent shows up there.
 */
package com.hyphenate.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final EMClient client;
    /** The signed-in user these chats are of (null: no one signed in). */
    private final String user;
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    /** The chat cloud's sequence number of the last message fetched. */
    private long lastSeq;

    EMChatManager(EMClient client, String user) {
        this.client = client;
        this.user = user;
    }

    /**
     * Keeps the message in its conversation (a resent one stays where it is) and posts it; the status
     * becomes SUCCESS or FAIL before the callback hears of it.
     */
    public void sendMessage(final EMMessage message) {
        message.setStatus(EMMessage.Status.INPROGRESS);
        conversationOf(message.getTo()).add(message);
        final JsonObject json = message.toJson();
        client.execute(() -> {
            EMCallBack callback = message.callback();
            try {
                if (user == null) {
                    throw new EMClient.ChatCloudException(EMClient.USER_NOT_LOGIN, "no user signed in");
                }
                client.post("messages", json);
            } catch (EMClient.ChatCloudException e) {
                message.setStatus(EMMessage.Status.FAIL);
                if (callback != null) {
                    callback.onError(e.code, e.getMessage());
                }
                return;
            }
            if (message.getBody() instanceof EMFileMessageBody) {
                EMFileMessageBody body = (EMFileMessageBody) message.getBody();
                body.setRemoteUrl(json.getAsJsonObject("body").get("url").getAsString());
            }
            message.setStatus(EMMessage.Status.SUCCESS);
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    /** The conversation with this user, null when no message was exchanged with them. */
    public EMConversation getConversation(String username) {
        sync();
        synchronized (this) {
            return conversations.get(username);
        }
    }

    public Map<String, EMConversation> getAllConversations() {
        sync();
        synchronized (this) {
            return new LinkedHashMap<>(conversations);
        }
    }

    private synchronized EMConversation conversationOf(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /**
     * Fetches, after what is queued before, the messages to or from the user that the chat cloud got
     * since the last fetch. When the chat cloud can't be reached the conversations stay as they are.
     */
    void sync() {
        if (user == null) {
            return;
        }
        client.call(() -> {
            JsonObject answer;
            try {
                answer = client.get("messages", "user", user, "after", String.valueOf(lastSeq));
            } catch (EMClient.ChatCloudException e) {
                return null;
            }
            for (JsonElement element : answer.getAsJsonArray("messages")) {
                JsonObject json = element.getAsJsonObject();
                EMMessage message = EMMessage.fromJson(json, user);
                conversationOf(message.getUserName()).add(message);
                lastSeq = Math.max(lastSeq, json.get("seq").getAsLong());
            }
            return null;
        });
    }
}
