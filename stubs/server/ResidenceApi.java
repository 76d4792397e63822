/*
 * Stand-in back-end (stubs/ server): the residents of the housing projects (Communities), kept per server: rooms
 * by building, family members in the rooms, and residents' requests to join a room with their chat with the staff.
 *   GET  companyFamilyMemberCommunityList -> {items[{id, name}]};
 *   GET  companyFamilyMember {page [, community_id, room_id, search (part of the name)]} -> FamilyMemberListBean
 *        {items[{id, name, type (0 owner), relation_type, community_name, room_name, add_time (s)}], page}, 10 a page;
 *   GET  companyCommunityRooms {community_id} -> SelectRoomBean{groups[{community_name, room_name (building),
 *        count, items[{id, name}]}]};
 *   GET  companyJoinCommunityProject -> {items[{id, name, ids[], unread_count}]} (ids: requests of the project
 *        with news for the user);
 *   GET  companyJoinCommunity {community_id, status ("1" agreed, "2" refused, else waiting), page} -> JoinComBean
 *        {items[{id, name, mobile, community_name, room_name, application_reason, pass_reason, refuse_reason,
 *        status, is_read, add_time (s)}], page, stat_group{un_handle[], is_pass[], is_refuse[]}} (stat_group: the
 *        project's requests with news for the user, by status), newest first, 10 a page;
 *   PUT  companyJoinCommunity {id, type (1 agree, 0 refuse), text (reason, may be empty)} -> CommonResponse: the
 *        request leaves the waiting list for the agreed or refused one (code 400 when it was handled already);
 *        an agreed applicant becomes a family member of the room;
 *   GET  companyJoinCommunityItem {id} -> JoinCommunityInfoBean{status, name, mobile, community_name, room_name,
 *        application_reason, add_time, pass_reason, refuse_reason}; opening it marks the request read;
 *   GET  companyJoinCommunityChat {id, page} -> {is_can_chat (1 while waiting), items[ChatBean], page}: page 1 is
 *        the latest 10 messages, each page oldest first;
 *   POST companyJoinCommunityChat {id, content_type (0 text, 1 image, 2 voice), text | data_id (upload ids),
 *        voice_length} -> {items[ChatBean]} (one message per file).
 * ChatBean: {id, title (sender), time, avatar_image, send_type (1 the signed-in staff member, 0 the applicant,
 * 2 a notice of the decision), content{type, text, url, length}}. News markers (NewContentApi): "join_community".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class ResidenceApi {
    public static final String MODULE = "join_community";
    public static final int WAITING = 0;
    public static final int AGREED = 1;
    public static final int REFUSED = 2;
    private static final int PAGE_SIZE = 10;

    private static final Map<StubServer, ResidenceApi> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    private final StubServer server;
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    private final Map<Integer, Member> members = new LinkedHashMap<>();
    private final Map<Integer, JoinRequest> requests = new LinkedHashMap<>();
    private int nextRoomId = 1;
    private int nextMemberId = 1;
    private int nextRequestId = 1;
    private int nextMessageId = 1;

    public static final class Room {
        public final int id;
        public final int communityId;
        public final String building;
        public final String name;

        Room(int id, int communityId, String building, String name) {
            this.id = id;
            this.communityId = communityId;
            this.building = building;
            this.name = name;
        }
    }

    /** A family member living in a room; type 0 is the owner. */
    public static final class Member {
        public final int id;
        public final int roomId;
        public final String name;
        public final int type;
        public final String relationType;
        public final long addTime;

        Member(int id, int roomId, String name, int type, String relationType, long addTime) {
            this.id = id;
            this.roomId = roomId;
            this.name = name;
            this.type = type;
            this.relationType = relationType;
            this.addTime = addTime;
        }
    }

    public static final class Message {
        public final int id;
        /** 1 staff, 0 the applicant, 2 a notice of the decision. */
        public final int sendType;
        public final String senderId;
        public final String senderName;
        /** 0 text, 1 image, 2 voice. */
        public final int type;
        public final String text;
        public final String url;
        public final int length;
        public final long time;

        Message(int id, int sendType, String senderId, String senderName, int type, String text, String url, int length, long time) {
            this.id = id;
            this.sendType = sendType;
            this.senderId = senderId;
            this.senderName = senderName;
            this.type = type;
            this.text = text;
            this.url = url;
            this.length = length;
            this.time = time;
        }
    }

    /** A resident's request to join a room. */
    public static final class JoinRequest {
        public final int id;
        public final int roomId;
        public final String name;
        public final String mobile;
        public final String reason;
        public final long addTime;
        public int status = WAITING;
        public String passReason = "";
        public String refuseReason = "";
        public final List<Message> chat = new ArrayList<>();

        JoinRequest(int id, int roomId, String name, String mobile, String reason, long addTime) {
            this.id = id;
            this.roomId = roomId;
            this.name = name;
            this.mobile = mobile;
            this.reason = reason;
            this.addTime = addTime;
        }
    }

    private ResidenceApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        ResidenceApi api = new ResidenceApi(server);
        ALL.put(server, api);
        int s = StubServer.SIGNED_IN;
        server.on("GET", "companyFamilyMemberCommunityList", s, api::communityList);
        server.on("GET", "companyFamilyMember", s, api::memberList);
        server.on("GET", "companyCommunityRooms", s, api::roomList);
        server.on("GET", "companyJoinCommunityProject", s, api::projectList);
        server.on("GET", "companyJoinCommunity", s, api::requestList);
        server.on("PUT", "companyJoinCommunity", s, api::decide);
        server.on("GET", "companyJoinCommunityItem", s, api::requestItem);
        server.on("GET", "companyJoinCommunityChat", s, api::chat);
        server.on("POST", "companyJoinCommunityChat", s, api::postChat);
    }

    /** The residents of a server. */
    public static ResidenceApi of(StubServer server) {
        return ALL.get(server);
    }

    // ---- set-up and other areas

    public synchronized Room addRoom(int communityId, String building, String name) {
        if (Communities.of(server).name(communityId) == null) {
            throw new IllegalArgumentException("no community " + communityId);
        }
        Room r = new Room(nextRoomId++, communityId, building, name);
        rooms.put(r.id, r);
        return r;
    }

    public synchronized Member addMember(Room room, String name, int type, String relationType) {
        Member m = new Member(nextMemberId++, room.id, name, type, relationType, Store.now());
        members.put(m.id, m);
        return m;
    }

    /** The members living in a project, in the order added. */
    public synchronized List<Member> members(int communityId) {
        List<Member> list = new ArrayList<>();
        for (Member m : members.values()) {
            if (rooms.get(m.roomId).communityId == communityId) {
                list.add(m);
            }
        }
        return list;
    }

    /** "building room", e.g. "1栋 101". */
    public synchronized String roomLabel(int roomId) {
        Room r = rooms.get(roomId);
        return r.building + " " + r.name;
    }

    /** A resident asks to join a room: a waiting request, new for every staff member. */
    public synchronized JoinRequest addJoinRequest(Room room, String name, String mobile, String reason) {
        JoinRequest r = new JoinRequest(nextRequestId++, room.id, name, mobile, reason, Store.now());
        requests.put(r.id, r);
        r.chat.add(new Message(nextMessageId++, 0, null, name, 0, reason, "", 0, r.addTime));
        markNewForStaff(r.id, null);
        return r;
    }

    /** The applicant writes in the request's chat. */
    public synchronized Message applicantSays(JoinRequest r, String text) {
        Message m = new Message(nextMessageId++, 0, null, r.name, 0, text, "", 0, Store.now());
        r.chat.add(m);
        markNewForStaff(r.id, null);
        return m;
    }

    public synchronized JoinRequest request(int id) {
        return requests.get(id);
    }

    // ---- family members and rooms

    private Object communityList(Call call) {
        Communities communities = Communities.of(server);
        JsonArray items = new JsonArray();
        for (Integer id : communities.ids()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", communities.name(id));
            items.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }

    private synchronized Object memberList(Call call) {
        int communityId = NoticeApi.intOf(call.param("community_id"));
        int roomId = NoticeApi.intOf(call.param("room_id"));
        String search = call.param("search") == null ? "" : call.param("search").trim();
        List<JsonObject> items = new ArrayList<>();
        Communities communities = Communities.of(server);
        for (Member m : members.values()) {
            Room r = rooms.get(m.roomId);
            if ((communityId != 0 && r.communityId != communityId) || (roomId != 0 && r.id != roomId)
                    || (!search.isEmpty() && !m.name.contains(search))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("name", m.name);
            o.addProperty("type", m.type);
            o.addProperty("relation_type", m.relationType);
            o.addProperty("community_name", communities.name(r.communityId));
            o.addProperty("room_name", r.building + " " + r.name);
            o.addProperty("add_time", String.valueOf(m.addTime));
            items.add(0, o);
        }
        return NoticeApi.page(items, call.param("page"));
    }

    private synchronized Object roomList(Call call) {
        int communityId = NoticeApi.intOf(call.param("community_id"));
        String communityName = Communities.of(server).name(communityId);
        if (communityName == null) {
            throw ApiError.code(400, "小区不存在");
        }
        Map<String, JsonArray> buildings = new LinkedHashMap<>();
        for (Room r : rooms.values()) {
            if (r.communityId == communityId) {
                JsonObject o = new JsonObject();
                o.addProperty("id", r.id);
                o.addProperty("name", r.name);
                buildings.computeIfAbsent(r.building, k -> new JsonArray()).add(o);
            }
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonArray> e : buildings.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("community_name", communityName);
            g.addProperty("room_name", e.getKey());
            g.addProperty("count", e.getValue().size());
            g.add("items", e.getValue());
            groups.add(g);
        }
        JsonObject answer = new JsonObject();
        answer.add("groups", groups);
        return answer;
    }

    // ---- join requests

    private synchronized Object projectList(Call call) {
        Communities communities = Communities.of(server);
        JsonArray items = new JsonArray();
        for (Integer id : communities.ids()) {
            JsonArray ids = new JsonArray();
            for (JoinRequest r : requests.values()) {
                if (rooms.get(r.roomId).communityId == id && isNew(call.user.id, r.id)) {
                    ids.add(r.id);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", communities.name(id));
            o.add("ids", ids);
            o.addProperty("unread_count", ids.size());
            items.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }

    private synchronized Object requestList(Call call) {
        int communityId = NoticeApi.intOf(call.param("community_id"));
        String s = call.param("status");
        int status = "1".equals(s) ? AGREED : "2".equals(s) ? REFUSED : WAITING;
        List<JsonObject> items = new ArrayList<>();
        JsonArray unHandle = new JsonArray();
        JsonArray isPass = new JsonArray();
        JsonArray isRefuse = new JsonArray();
        Communities communities = Communities.of(server);
        for (JoinRequest r : requests.values()) {
            Room room = rooms.get(r.roomId);
            if (room.communityId != communityId) {
                continue;
            }
            boolean unread = isNew(call.user.id, r.id);
            if (unread) {
                (r.status == AGREED ? isPass : r.status == REFUSED ? isRefuse : unHandle).add(r.id);
            }
            if (r.status != status) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", r.id);
            o.addProperty("name", r.name);
            o.addProperty("mobile", r.mobile);
            o.addProperty("community_name", communities.name(room.communityId));
            o.addProperty("room_name", room.building + " " + room.name);
            o.addProperty("application_reason", r.reason);
            o.addProperty("pass_reason", r.passReason);
            o.addProperty("refuse_reason", r.refuseReason);
            o.addProperty("status", r.status);
            o.addProperty("is_read", unread ? 0 : 1);
            o.addProperty("add_time", String.valueOf(r.addTime));
            items.add(0, o);
        }
        JsonObject answer = NoticeApi.page(items, call.param("page"));
        JsonObject stat = new JsonObject();
        stat.add("un_handle", unHandle);
        stat.add("is_pass", isPass);
        stat.add("is_refuse", isRefuse);
        answer.add("stat_group", stat);
        return answer;
    }

    private synchronized Object decide(Call call) {
        JoinRequest r = find(call.param("id"));
        String type = call.param("type");
        if (!"0".equals(type) && !"1".equals(type)) {
            throw ApiError.code(400, "参数错误");
        }
        if (r.status != WAITING) {
            throw ApiError.code(400, "该申请已处理");
        }
        String text = call.param("text") == null ? "" : call.param("text").trim();
        boolean agree = "1".equals(type);
        r.status = agree ? AGREED : REFUSED;
        if (agree) {
            r.passReason = text;
            addMember(rooms.get(r.roomId), r.name, 1, "家人");
        } else {
            r.refuseReason = text;
        }
        String staff = staffName(call.user.id);
        r.chat.add(new Message(nextMessageId++, 2, call.user.id, staff, 0,
                staff + (agree ? "同意了入住申请" : "拒绝了入住申请") + (text.isEmpty() ? "" : "：" + text), "", 0, Store.now()));
        markNewForStaff(r.id, call.user.id);
        return null;
    }

    private synchronized Object requestItem(Call call) {
        JoinRequest r = find(call.param("id"));
        NewContentApi markers = NewContentApi.of(server);
        if (markers != null) {
            markers.markRead(call.user.id, MODULE, r.id);
        }
        Room room = rooms.get(r.roomId);
        JsonObject o = new JsonObject();
        o.addProperty("status", r.status);
        o.addProperty("name", r.name);
        o.addProperty("mobile", r.mobile);
        o.addProperty("community_name", Communities.of(server).name(room.communityId));
        o.addProperty("room_name", room.building + " " + room.name);
        o.addProperty("application_reason", r.reason);
        o.addProperty("add_time", NoticeApi.format(r.addTime));
        o.addProperty("pass_reason", r.passReason);
        o.addProperty("refuse_reason", r.refuseReason);
        return o;
    }

    private synchronized Object chat(Call call) {
        JoinRequest r = find(call.param("id"));
        int page = Math.max(1, NoticeApi.intOf(call.param("page")));
        int total = Math.max(1, (r.chat.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int end = r.chat.size() - (page - 1) * PAGE_SIZE;
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, end - PAGE_SIZE); i < end; i++) {
            items.add(message(r.chat.get(i), call.user.id));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("is_can_chat", r.status == WAITING ? 1 : 0);
        answer.add("items", items);
        JsonObject p = new JsonObject();
        p.addProperty("current_page", page);
        p.addProperty("total", total);
        answer.add("page", p);
        return answer;
    }

    private synchronized Object postChat(Call call) {
        JoinRequest r = find(call.param("id"));
        if (r.status != WAITING) {
            throw ApiError.code(400, "该申请已处理，不能再回复");
        }
        String type = call.param("content_type");
        String staff = staffName(call.user.id);
        JsonArray items = new JsonArray();
        if ("0".equals(type)) {
            String text = call.param("text");
            if (text == null || text.trim().isEmpty()) {
                throw ApiError.code(400, "请输入内容");
            }
            Message m = new Message(nextMessageId++, 1, call.user.id, staff, 0, text, "", 0, Store.now());
            r.chat.add(m);
            items.add(message(m, call.user.id));
        } else if ("1".equals(type) || "2".equals(type)) {
            UploadApi uploads = UploadApi.of(server);
            List<UploadApi.StoredFile> files = uploads == null || call.param("data_id") == null
                    ? new ArrayList<>() : uploads.files(call.param("data_id"));
            if (files.isEmpty()) {
                throw ApiError.code(400, "文件不存在");
            }
            int length = NoticeApi.intOf(call.param("voice_length"));
            for (UploadApi.StoredFile f : files) {
                Message m = new Message(nextMessageId++, 1, call.user.id, staff, "1".equals(type) ? 1 : 2, "", f.url,
                        "2".equals(type) ? length : 0, Store.now());
                r.chat.add(m);
                items.add(message(m, call.user.id));
            }
        } else {
            throw ApiError.code(400, "参数错误");
        }
        markNewForStaff(r.id, call.user.id);
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }

    // ---- shared

    private JsonObject message(Message m, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(m.id));
        o.addProperty("title", m.senderName);
        o.addProperty("time", NoticeApi.format(m.time));
        o.addProperty("avatar_image", "");
        o.addProperty("send_type", m.sendType);
        JsonObject content = new JsonObject();
        content.addProperty("type", m.type);
        content.addProperty("text", m.text);
        content.addProperty("url", m.url);
        content.addProperty("length", m.length);
        o.add("content", content);
        return o;
    }

    private JoinRequest find(String id) {
        JoinRequest r = requests.get(NoticeApi.intOf(id));
        if (r == null) {
            throw ApiError.code(400, "申请不存在");
        }
        return r;
    }

    private boolean isNew(String userId, int requestId) {
        NewContentApi markers = NewContentApi.of(server);
        return markers != null && markers.isNew(userId, MODULE, requestId);
    }

    /** News of a request for every staff member but the one who made it. */
    private void markNewForStaff(int requestId, String exceptUserId) {
        NewContentApi markers = NewContentApi.of(server);
        ContactsApi book = ContactsApi.of(server);
        if (markers == null || book == null) {
            return;
        }
        for (String userId : book.personIds()) {
            if (!userId.equals(exceptUserId)) {
                markers.markNew(userId, MODULE, requestId);
            }
        }
    }

    private String staffName(String userId) {
        ContactsApi book = ContactsApi.of(server);
        ContactsApi.Person p = book == null ? null : book.person(userId);
        return p != null ? p.name : userId;
    }
}
