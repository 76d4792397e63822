/*
 * Stand-in for the chat SDK's message (the served SDK cannot load on the JVM): a one-to-one text, image
 * or voice message with its sender, receiver, time, send status and extension attributes. Sent and
 * received through the stubs/ server's chat cloud (see EMClient); the attributes travel with it.
 */
package com.hyphenate.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    /**
     * Only text, image and voice messages exist here; the SDK's Type also has other kinds, such as
     * video, location, file and command messages.
     */
    public enum Type { TXT, IMAGE, VOICE }

    public enum Direct { SEND, RECEIVE }

    public enum Status { CREATE, INPROGRESS, SUCCESS, FAIL }

    /**
     * Only one-to-one chat exists here, whereas the SDK's ChatType also has GroupChat and
     * ChatRoom.
     */
    public enum ChatType { Chat }

    private final String msgId;
    private final String from;
    private final String to;
    private final Type type;
    private final EMMessageBody body;
    private final long msgTime;
    private final Direct direct;
    private volatile Status status;
    private ChatType chatType = ChatType.Chat;
    private final Map<String, Object> ext = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
    private volatile EMCallBack callback;

    private EMMessage(String msgId, String from, String to, Type type, EMMessageBody body, long msgTime, Direct direct, Status status) {
        this.msgId = msgId;
        this.from = from;
        this.to = to;
        this.type = type;
        this.body = body;
        this.msgTime = msgTime;
        this.direct = direct;
        this.status = status;
    }

    private static EMMessage createSendMessage(Type type, EMMessageBody body, String username) {
        return new EMMessage(UUID.randomUUID().toString(), EMClient.getInstance().currentUser(), username, type, body,
                System.currentTimeMillis(), Direct.SEND, Status.CREATE);
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return createSendMessage(Type.TXT, new EMTextMessageBody(content), username);
    }

    /** The image is sent as it is whatever sendOriginalImage says: the stand-in makes no scaled copies. */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        return createSendMessage(Type.IMAGE, new EMImageMessageBody(filePath, null), username);
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        return createSendMessage(Type.VOICE, new EMVoiceMessageBody(filePath, null, timeLength), username);
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** The other party: the receiver of a sent message, the sender of a received one. */
    public String getUserName() {
        return direct == Direct.SEND ? to : from;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * The chat type is stored but toJson never sends it, unlike the SDK, where it decides whether
     * the message goes to a user, a group or a chat room.
     */
    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public synchronized void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }

    EMCallBack callback() {
        return callback;
    }

    public void setAttribute(String attribute, boolean value) {
        ext.put(attribute, value);
    }

    public void setAttribute(String attribute, int value) {
        ext.put(attribute, value);
    }

    public void setAttribute(String attribute, String value) {
        ext.put(attribute, value);
    }

    public int getIntAttribute(String attribute) throws HyphenateException {
        Object value = attributeOf(attribute);
        if (!(value instanceof Integer)) {
            throw new HyphenateException("attribute " + attribute + " is not an int");
        }
        return (Integer) value;
    }

    public String getStringAttribute(String attribute) throws HyphenateException {
        Object value = attributeOf(attribute);
        if (value != null && !(value instanceof String)) {
            throw new HyphenateException("attribute " + attribute + " is not a string");
        }
        return (String) value;
    }

    private Object attributeOf(String attribute) throws HyphenateException {
        synchronized (ext) {
            if (!ext.containsKey(attribute)) {
                throw new HyphenateException("no attribute " + attribute);
            }
            return ext.get(attribute);
        }
    }

    public Map<String, Object> ext() {
        return ext;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", id:" + msgId + ", type:" + type + ", status:" + status + "}";
    }

    // ---- the chat cloud's form of a message

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("id", msgId);
        json.addProperty("from", from);
        json.addProperty("to", to);
        json.addProperty("type", type.name());
        json.addProperty("time", msgTime);
        json.add("body", body.toJson());
        JsonObject attributes = new JsonObject();
        synchronized (ext) {
            for (Map.Entry<String, Object> e : ext.entrySet()) {
                Object v = e.getValue();
                if (v instanceof Boolean) {
                    attributes.addProperty(e.getKey(), (Boolean) v);
                } else if (v instanceof Integer) {
                    attributes.addProperty(e.getKey(), (Integer) v);
                } else {
                    attributes.addProperty(e.getKey(), (String) v);
                }
            }
        }
        json.add("ext", attributes);
        return json;
    }

    /** A message the chat cloud holds, as the client of `user` sees it (already delivered: status SUCCESS). */
    static EMMessage fromJson(JsonObject json, String user) {
        String from = json.get("from").getAsString();
        Direct direct = from.equals(user) ? Direct.SEND : Direct.RECEIVE;
        Type type = Type.valueOf(json.get("type").getAsString());
        JsonObject b = json.getAsJsonObject("body");
        EMMessageBody body;
        if (type == Type.TXT) {
            body = new EMTextMessageBody(b.get("text").getAsString());
        } else {
            String url = b.get("url").getAsString();
            String local = direct == Direct.SEND ? url : "";
            body = type == Type.IMAGE ? new EMImageMessageBody(local, url)
                    : new EMVoiceMessageBody(local, url, b.get("length").getAsInt());
        }
        EMMessage message = new EMMessage(json.get("id").getAsString(), from, json.get("to").getAsString(), type, body,
                json.get("time").getAsLong(), direct, Status.SUCCESS);
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("ext").entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) {
                message.ext.put(e.getKey(), null);
                continue;
            }
            JsonPrimitive p = v.getAsJsonPrimitive();
            message.ext.put(e.getKey(), p.isBoolean() ? (Object) p.getAsBoolean() : p.isNumber() ? (Object) p.getAsInt() : p.getAsString());
        }
        return message;
    }
}
