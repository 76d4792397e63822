/*
 * Stand-in back-end (stubs/ server): the messages staff users send each other through the server (the server chat)
 * and the users' work notices, kept per server.
 *   GET  companyChatList {session_user_id, page} -> ChatServerListBean{session_user_name, page{current_page, total},
 *        items[ChatBean{id, send_type (1: sent by the caller, 0: received), title (sender's name), avatar_image, time,
 *        content{type (0 text, 1 image, 2 voice), text, url, length, dataId}}]}: PAGE_SIZE a page, page 1 the
 *        newest, each page oldest first; reading it marks the chat read for the caller (StartApi.read);
 *        code 420 when there is no such user;
 *   POST companyChat {session_user_id, type ("0" text, "1" image, "2" voice), text | file_id (upload ids; a comma list
 *        for several images) [, voice_length]} -> ComplaintChatBean{items[ChatBean]}: one message for a text, one per
 *        file otherwise, kept for both users and noted in both sessions (StartApi.message); code 400 for an empty
 *        text, unknown files or no such user;
 *   GET  companyWorkNotice {category ("" all, else the notice type: 1 approval, 2 task, 3 form, 4 repair, 5 approval
 *        of a notice, 6 complaint), page, os} -> WorkNoticeBean{items[{id, type, status, name, title, time, is_repair,
 *        rows[{name, val}]}], page{current_page, total}}, newest first, PAGE_SIZE a page;
 *   DELETE companyWorkNotice -> CommonResponse: all of the caller's work notices read (the message list's work-notice
 *        entry is then at 0 unread, StartApi.workNotice).
 * Other areas add notices through of(server).addWorkNotice(...); messages(a, b) reads a chat back.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class MessageApi {
    public static final int PAGE_SIZE = 10;
    /** Notice types the list shows, as categories of the filter. */
    public static final int APPROVAL = 1, TASK = 2, FORM = 3, REPAIR = 4, NOTICE_APPROVAL = 5, COMPLAINT = 6;

    private static final Map<StubServer, MessageApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());

    private final StubServer server;
    /** Every chat message in arrival order. */
    private final List<Message> messages = new ArrayList<>();
    /** user id -> the user's work notices in arrival order. */
    private final Map<String, List<WorkNotice>> notices = new HashMap<>();
    private int nextMessageId = 1;

    /** One chat message. */
    public static final class Message {
        public final int id;
        public final String fromId;
        public final String toId;
        /** 0 text, 1 image, 2 voice. */
        public final int type;
        public final String text;
        public final String url;
        public final int fileId;
        public final int length;
        /** Seconds. */
        public final long time;

        Message(int id, String fromId, String toId, int type, String text, String url, int fileId, int length, long time) {
            this.id = id;
            this.fromId = fromId;
            this.toId = toId;
            this.type = type;
            this.text = text;
            this.url = url;
            this.fileId = fileId;
            this.length = length;
            this.time = time;
        }
    }

    /** One work notice of a user: an item of another area (approval, task, repair...) that concerns the user. */
    public static final class WorkNotice {
        public final int id;
        public final int type;
        public final int status;
        public final String name;
        public final String title;
        public final int isRepair;
        public final List<String[]> rows;
        public final long time;
        boolean read;

        WorkNotice(int id, int type, int status, String name, String title, int isRepair, List<String[]> rows, long time) {
            this.id = id;
            this.type = type;
            this.status = status;
            this.name = name;
            this.title = title;
            this.isRepair = isRepair;
            this.rows = rows;
            this.time = time;
        }
    }

    private MessageApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        MessageApi api = new MessageApi(server);
        APIS.put(server, api);
        server.on("GET", "companyChatList", StubServer.SIGNED_IN, api::chatList);
        server.on("POST", "companyChat", StubServer.SIGNED_IN, api::chat);
        server.on("GET", "companyWorkNotice", StubServer.SIGNED_IN, api::workNotices);
        server.on("DELETE", "companyWorkNotice", StubServer.SIGNED_IN, api::readWorkNotices);
    }

    public static MessageApi of(StubServer server) {
        return APIS.get(server);
    }

    // ---- other areas and tests

    /** The messages between two users, oldest first. */
    public synchronized List<Message> messages(String userId, String otherId) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (between(m, userId, otherId)) {
                list.add(m);
            }
        }
        return list;
    }

    /** A text message from one user to another, as the app sends it (an earlier message of a chat). */
    public synchronized Message addText(User from, User to, String text) {
        Message m = new Message(nextMessageId++, from.id, to.id, 0, text, "", 0, 0, Store.now());
        messages.add(m);
        StartApi.of(server).message(from, to, text);
        return m;
    }

    /** A photo message from one user to another (a stored upload), as the app sends it. */
    public synchronized Message addImage(User from, User to, UploadApi.StoredFile photo) {
        Message m = new Message(nextMessageId++, from.id, to.id, 1, "", photo.url, photo.id, 0, Store.now());
        messages.add(m);
        StartApi.of(server).message(from, to, "[图片]");
        return m;
    }

    /**
     * Adds a work notice for the user: id of the item it is about, its type (APPROVAL...), status (0 waiting...),
     * name (who it comes from), title, is_repair (tasks: 1 when it is a repair task) and rows (name, value).
     */
    public synchronized WorkNotice addWorkNotice(User user, int id, int type, int status, String name, String title,
                                                 int isRepair, List<String[]> rows) {
        WorkNotice n = new WorkNotice(id, type, status, name, title, isRepair, new ArrayList<>(rows), Store.now());
        notices.computeIfAbsent(user.id, k -> new ArrayList<>()).add(n);
        noteIndex(user);
        return n;
    }

    // ---- the chat

    private synchronized Object chatList(Call call) {
        User other = otherUser(call, 420);
        int page = Math.max(1, intOf(call.param("page"), 1));
        List<Message> chat = messages(call.user.id, other.id);
        int total = Math.max(1, (chat.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        // Page 1 is the newest PAGE_SIZE messages; each page runs oldest first.
        int end = chat.size() - (page - 1) * PAGE_SIZE;
        int start = Math.max(0, end - PAGE_SIZE);
        JsonArray items = new JsonArray();
        for (int i = start; i < end; i++) {
            items.add(chatBean(chat.get(i), call.user.id));
        }
        StartApi.of(server).read(call.user, other.id);
        JsonObject item = new JsonObject();
        item.addProperty("session_user_name", other.name);
        item.add("page", page(page, total));
        item.add("items", items);
        return item;
    }

    private synchronized Object chat(Call call) {
        User other = otherUser(call, 400);
        int type = intOf(call.param("type"), -1);
        long now = Store.now();
        List<Message> sent = new ArrayList<>();
        if (type == 0) {
            String text = call.param("text");
            if (text == null || text.trim().isEmpty()) {
                throw ApiError.code(400, "请输入内容");
            }
            sent.add(new Message(nextMessageId++, call.user.id, other.id, 0, text, "", 0, 0, now));
        } else if (type == 1 || type == 2) {
            String fileIds = call.param("file_id");
            List<UploadApi.StoredFile> files = UploadApi.of(server).files(fileIds);
            for (UploadApi.StoredFile f : files) {
                sent.add(new Message(nextMessageId++, call.user.id, other.id, type, "", f.url, f.id,
                        type == 2 ? intOf(call.param("voice_length"), 0) : 0, now));
            }
            if (sent.isEmpty()) {
                throw ApiError.code(400, "文件不存在");
            }
        } else {
            throw ApiError.code(400, "消息类型错误");
        }
        JsonArray items = new JsonArray();
        for (Message m : sent) {
            messages.add(m);
            StartApi.of(server).message(call.user, other, m.type == 0 ? m.text : m.type == 1 ? "[图片]" : "[语音]");
            items.add(chatBean(m, call.user.id));
        }
        JsonObject item = new JsonObject();
        item.add("items", items);
        return item;
    }

    private JsonObject chatBean(Message m, String viewerId) {
        User from = server.store().user(m.fromId);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(m.id));
        o.addProperty("send_type", m.fromId.equals(viewerId) ? 1 : 0);
        o.addProperty("title", from == null ? "" : from.name);
        o.addProperty("avatar_image", from == null ? "" : from.avatarImage);
        o.addProperty("time", time(m.time));
        JsonObject content = new JsonObject();
        content.addProperty("type", m.type);
        content.addProperty("text", m.text);
        content.addProperty("url", m.url);
        content.addProperty("length", m.length);
        content.addProperty("dataId", m.fileId);
        o.add("content", content);
        return o;
    }

    private User otherUser(Call call, int code) {
        User other = server.store().user(call.param("session_user_id"));
        if (other == null) {
            throw ApiError.code(code, "该用户不存在");
        }
        return other;
    }

    private static boolean between(Message m, String a, String b) {
        return (m.fromId.equals(a) && m.toId.equals(b)) || (m.fromId.equals(b) && m.toId.equals(a));
    }

    // ---- work notices

    private synchronized Object workNotices(Call call) {
        String category = call.param("category");
        List<WorkNotice> own = notices.getOrDefault(call.user.id, new ArrayList<>());
        List<WorkNotice> shown = new ArrayList<>();
        for (int i = own.size() - 1; i >= 0; i--) {
            WorkNotice n = own.get(i);
            if (category == null || category.isEmpty() || String.valueOf(n.type).equals(category)) {
                shown.add(n);
            }
        }
        int page = Math.max(1, intOf(call.param("page"), 1));
        int total = Math.max(1, (shown.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(shown.size(), page * PAGE_SIZE); i++) {
            WorkNotice n = shown.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", n.id);
            o.addProperty("type", n.type);
            o.addProperty("status", n.status);
            o.addProperty("name", n.name);
            o.addProperty("title", n.title);
            o.addProperty("time", time(n.time));
            o.addProperty("is_repair", n.isRepair);
            JsonArray rows = new JsonArray();
            for (String[] row : n.rows) {
                JsonObject r = new JsonObject();
                r.addProperty("name", row[0]);
                r.addProperty("val", row[1]);
                rows.add(r);
            }
            o.add("rows", rows);
            items.add(o);
        }
        JsonObject item = new JsonObject();
        item.add("items", items);
        item.add("page", page(page, total));
        return item;
    }

    private synchronized Object readWorkNotices(Call call) {
        for (WorkNotice n : notices.getOrDefault(call.user.id, new ArrayList<>())) {
            n.read = true;
        }
        noteIndex(call.user);
        return null;
    }

    /** The work-notice entry of the user's message list: the newest notice and the unread count. */
    private void noteIndex(User user) {
        List<WorkNotice> own = notices.get(user.id);
        if (own == null || own.isEmpty()) {
            return;
        }
        int unread = 0;
        for (WorkNotice n : own) {
            if (!n.read) {
                unread++;
            }
        }
        WorkNotice newest = own.get(own.size() - 1);
        StartApi.of(server).workNotice(user, newest.title, newest.time, unread);
    }

    // ---- helpers

    private static JsonObject page(int current, int total) {
        JsonObject page = new JsonObject();
        page.addProperty("current_page", current);
        page.addProperty("total", total);
        return page;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    private static int intOf(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
