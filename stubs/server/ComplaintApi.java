/*
 * Stand-in back-end (stubs/ server): the owners' complaints and suggestions of the company's communities
 * (Communities), the chat of each with the customer-care person who handles it, kept per server:
 *   GET  companyComplaintCommunity -> PopupInfo{items[{id, name, ids[], unread_count, stat_group{un_handle[],
 *        is_handle[], wait_check[], is_complete[], is_comment[]}}]}: every community with the user's unread ones;
 *   GET  companyComplaints {status "0" untreated / "1" in hand / "-1" waiting for the owner / "2" complete /
 *        "3" rated / "4" any, page, category "0" valid / "1" invalid / "2" all, project_id [, start_time,
 *        end_time]} -> SuggestListBean{items[], page{current_page, total}, stat_group, stat_valid_group}, 10 a
 *        page, newest first;
 *   GET  companyComplaintDetail {id} -> SuggestDetailBean{title, message, time, avatar_image, client_info, content,
 *        is_valid, is_handle_person, comment[]};
 *   GET  companyComplaintChat {id, page} -> SuggestChatBean{status, is_handle_person, page, items[ChatBean]}, 20 a
 *        page from the newest (opening it reads the complaint);
 *   POST companyComplaintChat {id, content_type, text | data_id (+ voice_length)} -> {items[the message]}: the
 *        handler's reply; the first one takes an untreated complaint in hand;
 *   PUT  companyInvalidComplaint {id, switch_status "1" valid / "0" invalid} -> SuggestDetailBean (the handler);
 *   PUT  companyComplaintToConfirm {id} -> CommonResponse: the handler finishes it (waits for the owner's check);
 *   GET  companyCustomerCares {id, type "1" complaint / "2" repair} -> CustomerBean{items[{id, name, avatar_url}]}:
 *        the other customer-care people;
 *   PUT  companyCustomerCares {id, type, service_id} -> CustomerBean: the handler hands the case to one of them.
 * A complaint is turned into a repair by dispatching it (companyRepairInfo get_type "1", companyRepairDispatch
 * is_transform "1", RepairApi): it is then complete and the repair is handled by whoever turned it.
 * Status: 0 untreated, 1 in hand, -1 waiting for the owner's check, 2 complete, 3 rated (listed as 2 with
 * score_status 1). Owners act in their own app: addComplaint, ownerSays, ownerSendsImage, ownerConfirms, ownerRates.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class ComplaintApi {
    public static final String MODULE = "complaint";

    private static final Map<StubServer, ComplaintApi> COMPLAINTS = Collections.synchronizedMap(new WeakHashMap<>());

    private final StubServer server;
    private final RepairApi repairs;
    private final Object lock;
    private final Map<Integer, Complaint> complaints = new LinkedHashMap<>();
    /** The customer-care people (user ids) complaints and repairs can be handed to. */
    private final Set<String> customerCares = new LinkedHashSet<>();
    private int nextId = 1;

    public static final class Complaint {
        public final int id;
        public final int communityId;
        public final RepairApi.Client client;
        public final RepairApi.Content content;
        public final long time;
        public int status;
        public boolean valid = true;
        public String handlerId;
        public int score;
        public String comment = "";
        public List<String> tags = new ArrayList<>();
        public long commentTime;
        /** The repair it was turned into, 0 when none. */
        public int repairId;
        final List<RepairApi.Message> chat = new ArrayList<>();

        Complaint(int id, int communityId, RepairApi.Client client, RepairApi.Content content, long time, String handlerId) {
            this.id = id;
            this.communityId = communityId;
            this.client = client;
            this.content = content;
            this.time = time;
            this.handlerId = handlerId;
        }
    }

    private ComplaintApi(StubServer server) {
        this.server = server;
        this.repairs = RepairApi.of(server);
        this.lock = repairs.lock;
    }

    /** Registers after RepairApi, whose lock it shares. */
    static void register(StubServer server) {
        ComplaintApi api = new ComplaintApi(server);
        COMPLAINTS.put(server, api);
        api.on("GET", "companyComplaintCommunity", api::communities);
        api.on("GET", "companyComplaints", api::list);
        api.on("GET", "companyComplaintDetail", call -> api.detail(api.complaintOf(call), call.user.id));
        api.on("GET", "companyComplaintChat", api::chat);
        api.on("POST", "companyComplaintChat", api::say);
        api.on("PUT", "companyInvalidComplaint", api::switchValid);
        api.on("PUT", "companyComplaintToConfirm", api::finish);
        api.on("GET", "companyCustomerCares", api::customerCares);
        api.on("PUT", "companyCustomerCares", api::handOver);
    }

    /** The complaints of a server. */
    public static ComplaintApi of(StubServer server) {
        return COMPLAINTS.get(server);
    }

    private void on(String verb, String act, Handler handler) {
        server.on(verb, act, StubServer.SIGNED_IN, call -> {
            synchronized (lock) {
                return handler.handle(call);
            }
        });
    }

    // ---- set-up and the owners' side (their own app)

    /** Makes the user one of the customer-care people. */
    public void addCustomerCare(User user) {
        synchronized (lock) {
            customerCares.add(user.id);
        }
    }

    /** An owner files a complaint at the time given (seconds); it is new for its handler. */
    public Complaint addComplaint(int communityId, RepairApi.Client client, RepairApi.Content content, long time,
                                  String handlerId) {
        synchronized (lock) {
            Complaint c = new Complaint(nextId++, communityId, client, content, time, handlerId);
            complaints.put(c.id, c);
            NewContentApi.of(server).markNew(handlerId, MODULE, c.id);
            return c;
        }
    }

    public Complaint complaint(int id) {
        synchronized (lock) {
            return complaints.get(id);
        }
    }

    public List<Complaint> complaints() {
        synchronized (lock) {
            return new ArrayList<>(complaints.values());
        }
    }

    /** The chat texts of a complaint, oldest first. */
    public List<String> chatTexts(int id) {
        synchronized (lock) {
            List<String> texts = new ArrayList<>();
            for (RepairApi.Message m : complaints.get(id).chat) {
                texts.add(m.text);
            }
            return texts;
        }
    }

    public void ownerSays(int id, String text) {
        synchronized (lock) {
            Complaint c = complaints.get(id);
            c.chat.add(repairs.ownerMessage(c.client.name, text));
            NewContentApi.of(server).markNew(c.handlerId, MODULE, c.id);
        }
    }

    /** The owner sends a picture (its URL) in the complaint's chat. */
    public void ownerSendsImage(int id, String url) {
        synchronized (lock) {
            Complaint c = complaints.get(id);
            c.chat.add(repairs.ownerImage(c.client.name, url));
            NewContentApi.of(server).markNew(c.handlerId, MODULE, c.id);
        }
    }

    public void ownerConfirms(int id) {
        synchronized (lock) {
            complaints.get(id).status = 2;
        }
    }

    /** The owner rates a complete complaint (score 1-5). */
    public void ownerRates(int id, int score, String comment, List<String> tags) {
        synchronized (lock) {
            Complaint c = complaints.get(id);
            c.status = 3;
            c.score = score;
            c.comment = comment == null ? "" : comment;
            c.tags = tags == null ? new ArrayList<>() : new ArrayList<>(tags);
            c.commentTime = Store.now();
        }
    }

    // ---- endpoints

    private Complaint complaintOf(Call call) {
        Complaint c = complaints.get(RepairApi.intOf(call.param("id"), -1));
        if (c == null) {
            throw ApiError.code(420, "该投诉建议不存在");
        }
        return c;
    }

    private Complaint handled(Call call, String refusal) {
        Complaint c = complaintOf(call);
        if (!call.user.id.equals(c.handlerId)) {
            throw ApiError.code(403, refusal);
        }
        return c;
    }

    /** Complaints of a community filed between start and end (seconds, 0: open). */
    List<Complaint> inRange(int communityId, long start, long end) {
        List<Complaint> list = new ArrayList<>();
        for (Complaint c : complaints.values()) {
            if (c.communityId == communityId && (start <= 0 || c.time >= start) && (end <= 0 || c.time <= end)) {
                list.add(c);
            }
        }
        return list;
    }

    private List<Complaint> unread(String userId, int communityId) {
        List<Complaint> list = new ArrayList<>();
        for (Integer id : NewContentApi.of(server).ids(userId, MODULE)) {
            Complaint c = complaints.get(id);
            if (c != null && c.communityId == communityId) {
                list.add(c);
            }
        }
        return list;
    }

    private static JsonObject statGroup(List<Complaint> unread) {
        JsonArray unHandle = new JsonArray(), isHandle = new JsonArray(), waitCheck = new JsonArray(),
                isComplete = new JsonArray(), isComment = new JsonArray();
        for (Complaint c : unread) {
            (c.status == 0 ? unHandle : c.status == 1 ? isHandle : c.status == -1 ? waitCheck
                    : c.status == 2 ? isComplete : isComment).add(c.id);
        }
        JsonObject o = new JsonObject();
        o.add("un_handle", unHandle);
        o.add("is_handle", isHandle);
        o.add("wait_check", waitCheck);
        o.add("is_complete", isComplete);
        o.add("is_comment", isComment);
        return o;
    }

    private Object communities(Call call) {
        JsonArray items = new JsonArray();
        Communities communities = Communities.of(server);
        for (Integer id : communities.ids()) {
            List<Complaint> unread = unread(call.user.id, id);
            List<Integer> ids = new ArrayList<>();
            for (Complaint c : unread) {
                ids.add(c.id);
            }
            JsonObject item = communities.item(id, ids);
            item.add("stat_group", statGroup(unread));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }

    private Object list(Call call) {
        int communityId = RepairApi.intOf(call.param("project_id"), -1);
        int status = RepairApi.intOf(call.param("status"), 4);
        int category = RepairApi.intOf(call.param("category"), 2);
        List<Complaint> filtered = new ArrayList<>();
        for (Complaint c : inRange(communityId, RepairApi.longOf(call.param("start_time"), 0),
                RepairApi.longOf(call.param("end_time"), 0))) {
            if ((status == 4 || status == c.status) && (category == 2 || (category == 0) == c.valid)) {
                filtered.add(c);
            }
        }
        Collections.reverse(filtered);
        int page = Math.max(1, RepairApi.intOf(call.param("page"), 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * RepairApi.PAGE_SIZE; i < Math.min(filtered.size(), page * RepairApi.PAGE_SIZE); i++) {
            items.add(listItem(filtered.get(i), call.user.id));
        }
        List<Complaint> unread = unread(call.user.id, communityId);
        JsonArray valid = new JsonArray(), invalid = new JsonArray();
        for (Complaint c : unread) {
            (c.valid ? valid : invalid).add(c.id);
        }
        JsonObject validGroup = new JsonObject();
        validGroup.add("valid", valid);
        validGroup.add("invalid", invalid);
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        answer.add("page", RepairApi.pageJson(page, Math.max(1, (filtered.size() + RepairApi.PAGE_SIZE - 1) / RepairApi.PAGE_SIZE)));
        answer.add("stat_group", statGroup(unread));
        answer.add("stat_valid_group", validGroup);
        return answer;
    }

    private JsonObject listItem(Complaint c, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("title", Communities.of(server).name(c.communityId));
        o.addProperty("message", c.client.room + "-" + c.client.name);
        o.addProperty("time", RepairApi.format(c.time));
        o.addProperty("avatar_image", c.client.avatar);
        o.addProperty("status", c.status == 3 ? 2 : c.status);
        o.addProperty("score_status", c.status == 3 ? 1 : 0);
        o.addProperty("is_read", NewContentApi.of(server).isNew(userId, MODULE, c.id) ? 0 : 1);
        o.addProperty("is_valid", c.valid ? 1 : 0);
        o.add("content", repairs.contentJson(c.content));
        return o;
    }

    private JsonObject detail(Complaint c, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("title", Communities.of(server).name(c.communityId));
        o.addProperty("message", c.client.room);
        o.addProperty("time", RepairApi.format(c.time));
        o.addProperty("avatar_image", c.client.avatar);
        o.addProperty("is_handle_person", userId.equals(c.handlerId) ? 1 : 0);
        o.addProperty("is_valid", c.valid);
        JsonObject client = new JsonObject();
        client.addProperty("name", c.client.name);
        client.addProperty("mobile", c.client.mobile);
        o.add("client_info", client);
        o.add("content", repairs.contentJson(c.content));
        JsonArray comments = new JsonArray();
        if (c.status == 3) {
            JsonObject comment = new JsonObject();
            comment.addProperty("name", c.client.name);
            comment.addProperty("avatar_image", c.client.avatar);
            comment.addProperty("content", c.comment);
            comment.addProperty("score", c.score);
            comment.addProperty("time", RepairApi.format(c.commentTime));
            JsonArray tags = new JsonArray();
            for (String tag : c.tags) {
                tags.add(tag);
            }
            comment.add("tags", tags);
            comments.add(comment);
        }
        o.add("comment", comments);
        return o;
    }

    private Object chat(Call call) {
        Complaint c = complaintOf(call);
        NewContentApi.of(server).markRead(call.user.id, MODULE, c.id);
        JsonObject answer = repairs.chatPage(c.chat, Math.max(1, RepairApi.intOf(call.param("page"), 1)), call.user.id);
        answer.addProperty("status", c.status == 3 ? 2 : c.status);
        answer.addProperty("is_handle_person", call.user.id.equals(c.handlerId) ? 1 : 0);
        return answer;
    }

    private Object say(Call call) {
        Complaint c = handled(call, "您当前没有权限回复此投诉建议");
        if (c.status != 0 && c.status != 1) {
            throw ApiError.code(400, "该投诉建议已处理完成");
        }
        RepairApi.Message m = repairs.staffMessage(call);
        c.chat.add(m);
        if (c.status == 0) {
            c.status = 1;
        }
        JsonArray items = new JsonArray();
        items.add(repairs.messageJson(m, call.user.id));
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }

    private Object switchValid(Call call) {
        Complaint c = handled(call, "您当前没有权限修改此项");
        c.valid = "1".equals(call.param("switch_status"));
        return detail(c, call.user.id);
    }

    private Object finish(Call call) {
        Complaint c = handled(call, "您当前没有权限处理此投诉建议");
        if (c.status != 1) {
            throw ApiError.code(400, c.status == 0 ? "请先回复业主" : "该投诉建议已处理完成");
        }
        c.status = -1;
        c.chat.add(repairs.systemMessage("已提醒业主确认完成此投诉建议"));
        return null;
    }

    /** The case of a customer-care request: {handler of a complaint (type 1) or a repair (type 2)}. */
    private String[] caseOf(Call call) {
        if ("2".equals(call.param("type"))) {
            RepairApi.Repair r = repairs.repair(RepairApi.intOf(call.param("id"), -1));
            if (r == null) {
                throw ApiError.code(420, "该报修不存在");
            }
            return new String[]{r.handlerId};
        }
        return new String[]{complaintOf(call).handlerId};
    }

    private JsonObject careList(String exceptId) {
        JsonArray items = new JsonArray();
        for (String id : customerCares) {
            if (!id.equals(exceptId)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", RepairApi.intOf(id, 0));
                o.addProperty("name", repairs.nameOf(id));
                o.addProperty("avatar_url", repairs.avatarOf(id));
                items.add(o);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }

    private Object customerCares(Call call) {
        return careList(caseOf(call)[0]);
    }

    private Object handOver(Call call) {
        String to = call.param("service_id");
        if (!customerCares.contains(to)) {
            throw ApiError.code(400, "请选择客服");
        }
        if (!call.user.id.equals(caseOf(call)[0])) {
            throw ApiError.code(403, "您当前没有权限转接");
        }
        String note = repairs.nameOf(call.user.id) + "转接给了" + repairs.nameOf(to);
        if ("2".equals(call.param("type"))) {
            RepairApi.Repair r = repairs.repair(RepairApi.intOf(call.param("id"), -1));
            r.handlerId = to;
            r.chat.add(repairs.systemMessage(note));
            NewContentApi.of(server).markNew(to, RepairApi.MODULE, r.id);
        } else {
            Complaint c = complaintOf(call);
            c.handlerId = to;
            c.chat.add(repairs.systemMessage(note));
            NewContentApi.of(server).markNew(to, MODULE, c.id);
        }
        return careList(to);
    }

    // ---- turning a complaint into a repair (RepairApi's dispatch with is_transform "1")

    /** TransferRepairBean of a complaint about to become a repair (companyRepairInfo get_type "1"). */
    JsonObject transferInfo(Call call) {
        Complaint c = handled(call, "您当前没有权限处理此投诉建议");
        if (c.status == -1 || c.status >= 2) {
            throw ApiError.code(422, "该投诉建议已处理完成，不能转为报修");
        }
        return repairs.transferInfo(c.client, c.communityId, c.content);
    }

    /** Completes the complaint and files its repair, handled by the user who turned it. */
    RepairApi.Repair turnIntoRepair(Call call) {
        Complaint c = handled(call, "您当前没有权限处理此投诉建议");
        if (c.status == -1 || c.status >= 2) {
            throw ApiError.code(422, "该投诉建议已处理完成，不能转为报修");
        }
        RepairApi.Repair r = repairs.fromComplaint(c.communityId, c.client, c.content, call.user.id);
        c.status = 2;
        c.repairId = r.id;
        c.chat.add(repairs.systemMessage("此投诉建议已转为报修"));
        return r;
    }
}
