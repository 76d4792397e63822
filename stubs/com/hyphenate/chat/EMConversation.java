/*
 * Stand-in for the chat SDK's conversation (the served SDK cannot load on the JVM): the messages the
 * signed-in user exchanged with one other user, oldest first, and how many received ones are unread.
 * Filled by EMChatManager from what it sends and what it fetches from the stubs/ server's chat cloud.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String conversationId;
    private final List<EMMessage> messages = new ArrayList<>();
    private int unreadMsgCount;

    EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    /** The other user's name. */
    public String conversationId() {
        return conversationId;
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public synchronized void markAllMessagesAsRead() {
        unreadMsgCount = 0;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Up to pageSize messages older than startMsgId, oldest first; an empty startMsgId means the newest
     * ones.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = messages.size();
        if (startMsgId != null && !startMsgId.isEmpty()) {
            end = indexOf(startMsgId);
            if (end < 0) {
                return new ArrayList<>();
            }
        }
        return new ArrayList<>(messages.subList(Math.max(0, end - pageSize), end));
    }

    synchronized boolean contains(String msgId) {
        return indexOf(msgId) >= 0;
    }

    /** Adds a message unless it is already here; a received one counts as unread. */
    synchronized void add(EMMessage message) {
        if (contains(message.getMsgId())) {
            return;
        }
        messages.add(message);
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            unreadMsgCount++;
        }
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }
}
