/*
 * Stand-in back-end (stubs/ server): the owners' repair requests of the company's communities (Communities), the
 * chat of each with the customer-care person who handles it, and the tasks it is dispatched as, kept per server:
 *   GET  companyRepairCommunity -> PopupInfo{items[{id, name, ids[], unread_count, stat_group{un_handle[],
 *        is_handle[], wait_check[], is_complete[], is_comment[]}}]}: every community with the user's unread repairs;
 *   GET  companyRepair {page, status, id (community) [, start_time, end_time, cate_ids, get_comment "1" good / "0"
 *        bad]} -> RepairListBean{items[], page{current_page, total}}, 10 a page, newest first;
 *   GET  companyRepairChat {id, page} -> RepairDetailBean{status, is_ok, is_can_ok, is_handle_person,
 *        dispatch_count, page, items[ChatBean]}, 20 a page from the newest (opening it reads the repair);
 *   POST companyRepairChat {id, content_type "0" text / "1" image / "2" voice, text | data_id (+ voice_length)}
 *        -> RepairDetailBean{items[the message]} (the handler only);
 *   POST companyRepairOk {id} -> RepairDetailBean: the handler finishes the repair (waits for the owner's check);
 *   GET  companyRepairDetail {id} -> SeeRepairBean{info, timeline[], comment{time, items[]}, dispatch_count};
 *   GET  companyRepairInfo {id [, get_type "1": id is a complaint]} -> TransferRepairBean{repair_info{client_info,
 *        content{text, files[], voice[]}}, task_category[], start_time, end_time, max_supervisor_number};
 *   POST companyRepairDispatch {id, name, task_cate_id, start_time, end_time ("0": none), text, files, voice,
 *        manager_persons, participants, cc_persons, supervisor, is_share, is_resend, is_transform} -> {id} of the
 *        task: is_resend "1" takes the earlier tasks back, is_transform "1" first turns the complaint id into a
 *        repair (ComplaintApi);
 *   GET  companyRepairDispatch {id} -> TaskDetailBean (the task as the user sees it: role, menu_type);
 *   PUT  companyRepairDispatch {id, start_time, end_time, manager_persons, participants, cc_persons, supervisor,
 *        task_cate_id, is_share} -> TaskDetailBean;
 *   PUT  companyRevokeDispatch {id} -> TaskDetailBean: the dispatcher takes the task back;
 *   POST companyRepairDispatchChat {id, content_type, text, data_id, voice_length} -> {items[the message]};
 *   GET  companyChatReadDetail {id (a task message)} -> {is_read[{name, avatar_img}], un_read[...]};
 *   GET  companyRepairDispatchApply {id} -> {} when the user may apply for the task's completion;
 *   POST companyRepairDispatchApply {id, content, images, participants, cc_persons} -> {id}: the completion
 *        request, an approval (ApprovalApi, type repair task) waiting on the dispatcher; agreed, the task is done
 *        and, with no other task open, the repair waits for the owner's check; refused, the task goes on;
 *   GET  companyRepairDispatchApplyDetail {} -> ApplyFinishDetailBean of the completion request in front of the
 *        user (waiting on them first, else their latest).
 * Repair status: 0 untreated, 1 in hand (dispatched), -1 waiting for the owner's check, 2 complete, 3 rated.
 * Task status: 0 in progress, 1 complete, 2 completion requested, 3 taken back.
 * Owners act in their own app: addRepair, ownerSays, ownerConfirms, ownerRates are those acts here; addTask and
 * applyForCompletion file a task and its completion request as companyRepairDispatch and companyRepairDispatchApply do.
 * The completion request screen (ApplyFinishRepairActivity) and its decision (AgreeOrRefuseRepairActivity) send no
 * id: the request in front of the user is meant, and ApprovalApi's companyApprovalOperating acts on it then.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class RepairApi {
    public static final String MODULE = "repair";
    public static final String TASK_MODULE = "task";
    static final int PAGE_SIZE = 10;
    static final int CHAT_PAGE_SIZE = 20;
    /** How many supervisors a task may have. */
    static final int MAX_SUPERVISORS = 3;

    private static final Map<StubServer, RepairApi> REPAIRS = Collections.synchronizedMap(new WeakHashMap<>());

    /** One lock for repairs, complaints and their statistics (a complaint turns into a repair). */
    final Object lock = new Object();
    private final StubServer server;
    private final Map<Integer, Repair> repairs = new LinkedHashMap<>();
    private final Map<Integer, Dispatch> dispatches = new LinkedHashMap<>();
    private int nextRepairId = 1;
    private int nextDispatchId = 1;
    private int nextMessageId = 1;
    /** Approval ids of the completion requests, in the order made. */
    private final List<Integer> applications = new ArrayList<>();

    /** What an owner sent in: text, image files and an optional voice file. */
    public static final class Content {
        public final String text;
        public final List<Integer> imageIds;
        public final Integer voiceId;
        public final int voiceLength;

        public Content(String text, List<Integer> imageIds, Integer voiceId, int voiceLength) {
            this.text = text == null ? "" : text;
            this.imageIds = imageIds == null ? new ArrayList<>() : new ArrayList<>(imageIds);
            this.voiceId = voiceId;
            this.voiceLength = voiceLength;
        }
    }

    /** The owner behind a repair or a complaint. */
    public static final class Client {
        public final String name;
        public final String mobile;
        public final String room;
        public String avatar = "";

        public Client(String name, String mobile, String room) {
            this.name = name;
            this.mobile = mobile;
            this.room = room;
        }
    }

    /** A chat message: send_type 0 owner, 1 staff, 2 system; type 0 text, 1 image, 2 voice, 3+ notices. */
    static final class Message {
        final String id;
        final int sendType;
        final String userId;
        final String name;
        final int type;
        final String text;
        final String url;
        final int length;
        final long time;
        /** Task notices with a read status (type 4): who should read it, who has. */
        final List<String> readers = new ArrayList<>();
        final Set<String> readBy = new LinkedHashSet<>();

        Message(String id, int sendType, String userId, String name, int type, String text, String url, int length) {
            this.id = id;
            this.sendType = sendType;
            this.userId = userId;
            this.name = name;
            this.type = type;
            this.text = text == null ? "" : text;
            this.url = url == null ? "" : url;
            this.length = length;
            this.time = Store.now();
        }
    }

    public final class Repair {
        public final int id;
        public final int communityId;
        public final Client client;
        public final Content content;
        public final long time;
        public int status;
        public String handlerId;
        public boolean ok;
        /** The category of the latest task, 0 before the first dispatch. */
        public int categoryId;
        public int score;
        public String comment = "";
        public List<String> tags = new ArrayList<>();
        public long commentTime;
        final List<Message> chat = new ArrayList<>();
        final List<String[]> timeline = new ArrayList<>();

        Repair(int id, int communityId, Client client, Content content, long time, String handlerId) {
            this.id = id;
            this.communityId = communityId;
            this.client = client;
            this.content = content;
            this.time = time;
            this.handlerId = handlerId;
        }

        public List<Dispatch> dispatches() {
            List<Dispatch> list = new ArrayList<>();
            for (Dispatch d : dispatches.values()) {
                if (d.repairId == id && d.status != Dispatch.REVOKED) {
                    list.add(d);
                }
            }
            return list;
        }
    }

    /** A task a repair is dispatched as. */
    public static final class Dispatch {
        public static final int IN_PROGRESS = 0;
        public static final int COMPLETE = 1;
        public static final int APPLIED = 2;
        public static final int REVOKED = 3;

        public final int id;
        public final int repairId;
        public final String creatorId;
        public String name;
        public int categoryId;
        public String startTime;
        public String endTime;
        public String text;
        public List<Integer> fileIds;
        public List<Integer> voiceIds;
        public List<String> managers;
        public List<String> participants;
        public List<String> ccPersons;
        public List<String> supervisors;
        public boolean share;
        public int status = IN_PROGRESS;
        final List<Message> chat = new ArrayList<>();

        Dispatch(int id, int repairId, String creatorId) {
            this.id = id;
            this.repairId = repairId;
            this.creatorId = creatorId;
        }

        List<String> people() {
            Set<String> all = new LinkedHashSet<>();
            all.addAll(managers);
            all.addAll(participants);
            all.addAll(ccPersons);
            all.addAll(supervisors);
            return new ArrayList<>(all);
        }
    }

    private RepairApi(StubServer server) {
        this.server = server;
    }

    /** Registers the repairs, then the complaints (ComplaintApi) and the statistics (StatApi) that share its lock. */
    static void register(StubServer server) {
        RepairApi api = new RepairApi(server);
        REPAIRS.put(server, api);
        api.on("GET", "companyRepairCommunity", api::communities);
        api.on("GET", "companyRepair", api::list);
        api.on("GET", "companyRepairChat", api::chat);
        api.on("POST", "companyRepairChat", api::say);
        api.on("POST", "companyRepairOk", api::finish);
        api.on("GET", "companyRepairDetail", api::detail);
        api.on("GET", "companyRepairInfo", api::info);
        api.on("POST", "companyRepairDispatch", api::dispatch);
        api.on("GET", "companyRepairDispatch", call -> api.task(api.dispatchOf(call), call.user.id, true));
        api.on("PUT", "companyRepairDispatch", api::updateTask);
        api.on("PUT", "companyRevokeDispatch", api::revokeTask);
        api.on("POST", "companyRepairDispatchChat", api::taskSay);
        api.on("GET", "companyChatReadDetail", api::readDetail);
        api.on("GET", "companyRepairDispatchApply", api::canApply);
        // These two call into ApprovalApi, whose decisions call back here: they take the lock themselves.
        server.on("POST", "companyRepairDispatchApply", StubServer.SIGNED_IN, api::apply);
        server.on("GET", "companyRepairDispatchApplyDetail", StubServer.SIGNED_IN, api::applyDetail);
        ComplaintApi.register(server);
        StatApi.register(server);
    }

    /** The repairs of a server. */
    public static RepairApi of(StubServer server) {
        return REPAIRS.get(server);
    }

    private void on(String verb, String act, Handler handler) {
        server.on(verb, act, StubServer.SIGNED_IN, call -> {
            synchronized (lock) {
                return handler.handle(call);
            }
        });
    }

    // ---- the owners' side (their own app)

    /** An owner files a repair; it is new for its handler. */
    public Repair addRepair(int communityId, Client client, Content content, long time, String handlerId) {
        synchronized (lock) {
            Repair r = new Repair(nextRepairId++, communityId, client, content, time, handlerId);
            repairs.put(r.id, r);
            r.timeline.add(new String[]{"0", "", "业主提交了报修", String.valueOf(time), "0"});
            NewContentApi.of(server).markNew(handlerId, MODULE, r.id);
            return r;
        }
    }

    public Repair repair(int id) {
        synchronized (lock) {
            return repairs.get(id);
        }
    }

    public Dispatch task(int id) {
        synchronized (lock) {
            return dispatches.get(id);
        }
    }

    /** The repair's tasks, taken-back ones included, in the order dispatched. */
    public List<Dispatch> tasksOf(int repairId) {
        synchronized (lock) {
            List<Dispatch> list = new ArrayList<>();
            for (Dispatch d : dispatches.values()) {
                if (d.repairId == repairId) {
                    list.add(d);
                }
            }
            return list;
        }
    }

    public List<Repair> repairs() {
        synchronized (lock) {
            return new ArrayList<>(repairs.values());
        }
    }

    public void ownerSays(int repairId, String text) {
        synchronized (lock) {
            Repair r = repairs.get(repairId);
            r.chat.add(ownerMessage(r.client.name, text));
            NewContentApi.of(server).markNew(r.handlerId, MODULE, r.id);
        }
    }

    /** The owner confirms a finished repair. */
    public void ownerConfirms(int repairId) {
        synchronized (lock) {
            repairs.get(repairId).status = 2;
        }
    }

    /** The owner rates a complete repair (score 1-5). */
    public void ownerRates(int repairId, int score, String comment, List<String> tags) {
        synchronized (lock) {
            Repair r = repairs.get(repairId);
            r.status = 3;
            r.score = score;
            r.comment = comment == null ? "" : comment;
            r.tags = tags == null ? new ArrayList<>() : new ArrayList<>(tags);
            r.commentTime = Store.now();
        }
    }

    /** A task the user dispatched the repair as earlier (as companyRepairDispatch files it), managed by one person. */
    public Dispatch addTask(int repairId, String creatorId, String name, int categoryId, String managerId) {
        synchronized (lock) {
            Repair r = repairs.get(repairId);
            Dispatch d = new Dispatch(nextDispatchId++, repairId, creatorId);
            d.name = name;
            d.text = r.content.text;
            d.categoryId = categoryId;
            d.startTime = "0";
            d.endTime = "0";
            d.fileIds = new ArrayList<>();
            d.voiceIds = new ArrayList<>();
            d.managers = new ArrayList<>(Collections.singletonList(managerId));
            d.participants = new ArrayList<>();
            d.ccPersons = new ArrayList<>();
            d.supervisors = new ArrayList<>();
            file(r, d, creatorId, false);
            return d;
        }
    }

    /** A task's manager applies for its completion (as companyRepairDispatchApply files it). */
    public ApprovalApi.Approval applyForCompletion(int taskId, String managerId, String report) {
        Dispatch d;
        synchronized (lock) {
            d = dispatches.get(taskId);
            d.status = Dispatch.APPLIED;
            d.chat.add(systemMessage(nameOf(managerId) + "提交了完工申请"));
        }
        return request(d, managerId, report, "", new ArrayList<>());
    }

    /** A repair made from a complaint that is turned into one (ComplaintApi), handled by whoever turned it. */
    Repair fromComplaint(int communityId, Client client, Content content, String handlerId) {
        Repair r = new Repair(nextRepairId++, communityId, client, content, Store.now(), handlerId);
        repairs.put(r.id, r);
        r.timeline.add(new String[]{"0", "", "投诉建议转为报修", String.valueOf(r.time), "0"});
        return r;
    }

    // ---- helpers shared with ComplaintApi and StatApi

    static String format(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    static int intOf(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static long longOf(String text, long fallback) {
        try {
            return text == null || text.trim().isEmpty() ? fallback : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** "3,7," / "3,7" -> [3, 7] (blanks dropped). */
    static List<String> idList(String ids) {
        List<String> list = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty() && !list.contains(id.trim())) {
                    list.add(id.trim());
                }
            }
        }
        return list;
    }

    static List<Integer> intIds(String ids) {
        List<Integer> list = new ArrayList<>();
        for (String id : idList(ids)) {
            int i = intOf(id, -1);
            if (i >= 0) {
                list.add(i);
            }
        }
        return list;
    }

    static JsonArray array(List<Integer> ids) {
        JsonArray a = new JsonArray();
        for (Integer i : ids) {
            a.add(i);
        }
        return a;
    }

    String nameOf(String userId) {
        ContactsApi book = ContactsApi.of(server);
        ContactsApi.Person p = book == null ? null : book.person(userId);
        User u = p != null || userId == null ? null : server.store().user(userId);
        return p != null ? p.name : u != null ? u.name : userId == null ? "" : userId;
    }

    String avatarOf(String userId) {
        ContactsApi book = ContactsApi.of(server);
        ContactsApi.Person p = book == null ? null : book.person(userId);
        User u = p != null || userId == null ? null : server.store().user(userId);
        return p != null && p.avatarImage != null ? p.avatarImage : u != null ? u.avatarImage : "";
    }

    /** A person as the app's PersonsBean. */
    JsonObject personJson(String userId) {
        ContactsApi book = ContactsApi.of(server);
        ContactsApi.Person p = book == null ? null : book.person(userId);
        if (p != null) {
            return book.personJson(p);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", intOf(userId, 0));
        o.addProperty("user_id", intOf(userId, 0));
        o.addProperty("name", nameOf(userId));
        o.addProperty("avatar_image", avatarOf(userId));
        return o;
    }

    JsonArray people(List<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) {
            a.add(personJson(id));
        }
        return a;
    }

    String url(Integer fileId) {
        UploadApi.StoredFile f = fileId == null ? null : UploadApi.of(server).file(fileId);
        return f == null ? "" : f.url;
    }

    /** Owner content as the app's {text, images[{image, thumb_image}], voice{length, url}}. */
    JsonObject contentJson(Content c) {
        JsonObject o = new JsonObject();
        o.addProperty("text", c.text);
        JsonArray images = new JsonArray();
        for (Integer id : c.imageIds) {
            JsonObject image = new JsonObject();
            image.addProperty("image", url(id));
            image.addProperty("thumb_image", url(id));
            images.add(image);
        }
        o.add("images", images);
        JsonObject voice = new JsonObject();
        voice.addProperty("length", c.voiceId == null ? 0 : c.voiceLength);
        voice.addProperty("url", url(c.voiceId));
        o.add("voice", voice);
        return o;
    }

    /** Files as TransferRepairBean's FilesBean: {id, name, extension, length, url}. */
    JsonArray filesJson(List<Integer> ids, int voiceLength) {
        JsonArray a = new JsonArray();
        for (Integer id : ids) {
            UploadApi.StoredFile f = UploadApi.of(server).file(id);
            if (f != null) {
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(f.id));
                o.addProperty("name", f.name);
                o.addProperty("extension", f.extension);
                o.addProperty("length", String.valueOf(voiceLength >= 0 ? voiceLength : f.bytes.length));
                o.addProperty("url", AttachmentApi.url(server, f.id));
                a.add(o);
            }
        }
        return a;
    }

    /** A message as the app's ChatBean: {id, title, time, avatar_image, send_type, content{type, text, url, length}}. */
    JsonObject messageJson(Message m, String viewerId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("title", m.name);
        o.addProperty("time", format(m.time));
        o.addProperty("avatar_image", m.userId == null ? "" : avatarOf(m.userId));
        o.addProperty("send_type", m.sendType);
        o.addProperty("user_id", m.userId == null ? "" : m.userId);
        JsonObject c = new JsonObject();
        c.addProperty("type", m.type);
        c.addProperty("text", m.text);
        c.addProperty("url", m.url);
        c.addProperty("length", m.length);
        if (m.type == 4) {
            c.addProperty("read_permission", viewerId != null && viewerId.equals(m.userId) ? 1 : 0);
            int unread = 0;
            for (String reader : m.readers) {
                if (!m.readBy.contains(reader)) {
                    unread++;
                }
            }
            c.addProperty("unread_num", unread);
        }
        o.add("content", c);
        return o;
    }

    /** A page (1-based, from the newest) of a chat, oldest first within the page, and its page{}. */
    JsonObject chatPage(List<Message> chat, int page, String viewerId) {
        int total = Math.max(1, (chat.size() + CHAT_PAGE_SIZE - 1) / CHAT_PAGE_SIZE);
        int end = Math.max(0, chat.size() - (page - 1) * CHAT_PAGE_SIZE);
        int start = Math.max(0, end - CHAT_PAGE_SIZE);
        JsonArray items = new JsonArray();
        for (int i = start; i < end; i++) {
            items.add(messageJson(chat.get(i), viewerId));
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.add("page", pageJson(page, total));
        return o;
    }

    static JsonObject pageJson(int current, int total) {
        JsonObject page = new JsonObject();
        page.addProperty("current_page", current);
        page.addProperty("total", total);
        return page;
    }

    /** A staff message from the request (content_type, text | data_id, voice_length). */
    Message staffMessage(Call call) {
        int type = intOf(call.param("content_type"), 0);
        String me = call.user.id;
        String id = String.valueOf(nextMessageId++);
        if (type == 0) {
            String text = call.param("text");
            if (text == null || text.trim().isEmpty()) {
                throw ApiError.code(400, "请输入内容");
            }
            return new Message(id, 1, me, nameOf(me), 0, text, "", 0);
        }
        List<UploadApi.StoredFile> files = UploadApi.of(server).files(call.param("data_id"));
        if (files.isEmpty()) {
            throw ApiError.code(400, "文件不存在");
        }
        return new Message(id, 1, me, nameOf(me), type == 2 ? 2 : 1, "", files.get(0).url,
                type == 2 ? intOf(call.param("voice_length"), 0) : 0);
    }

    Message ownerMessage(String name, String text) {
        return new Message(String.valueOf(nextMessageId++), 0, null, name, 0, text, "", 0);
    }

    Message ownerImage(String name, String url) {
        return new Message(String.valueOf(nextMessageId++), 0, null, name, 1, "", url, 0);
    }

    Message systemMessage(String text) {
        return new Message(String.valueOf(nextMessageId++), 2, null, "", 3, text, "", 0);
    }

    // ---- repairs

    private Repair repairOf(Call call) {
        Repair r = repairs.get(intOf(call.param("id"), -1));
        if (r == null) {
            throw ApiError.code(420, "该报修不存在");
        }
        return r;
    }

    private Repair handledRepair(Call call) {
        Repair r = repairOf(call);
        if (!call.user.id.equals(r.handlerId)) {
            throw ApiError.code(403, "您当前没有权限处理此报修");
        }
        return r;
    }

    /** Unread repairs of the user in a community, grouped as the app's stat_group. */
    private JsonObject statGroup(String userId, int communityId, List<Integer> unreadOut) {
        List<Integer> unread = NewContentApi.of(server).ids(userId, MODULE);
        JsonArray unHandle = new JsonArray(), isHandle = new JsonArray(), waitCheck = new JsonArray(),
                isComplete = new JsonArray(), isComment = new JsonArray();
        for (Integer id : unread) {
            Repair r = repairs.get(id);
            if (r == null || r.communityId != communityId) {
                continue;
            }
            unreadOut.add(id);
            JsonArray group = r.status == 0 ? unHandle : r.status == 1 ? isHandle : r.status == -1 ? waitCheck
                    : r.status == 2 ? isComplete : isComment;
            group.add(id);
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
            List<Integer> unread = new ArrayList<>();
            JsonObject group = statGroup(call.user.id, id, unread);
            JsonObject item = communities.item(id, unread);
            item.add("stat_group", group);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }

    /** Repairs of a community filed between start and end (seconds, 0: open), of the categories (empty: all). */
    List<Repair> inRange(int communityId, long start, long end, List<Integer> categoryIds) {
        List<Repair> list = new ArrayList<>();
        for (Repair r : repairs.values()) {
            if (r.communityId == communityId && (start <= 0 || r.time >= start) && (end <= 0 || r.time <= end)
                    && (categoryIds.isEmpty() || r.categoryId == 0 || categoryIds.contains(r.categoryId))) {
                list.add(r);
            }
        }
        return list;
    }

    static boolean good(int score) {
        return score >= 4;
    }

    private Object list(Call call) {
        int communityId = intOf(call.param("id"), -1);
        List<Repair> matching = inRange(communityId, longOf(call.param("start_time"), 0),
                longOf(call.param("end_time"), 0), intIds(call.param("cate_ids")));
        String comment = call.param("get_comment");
        String statusParam = call.param("status");
        List<Repair> filtered = new ArrayList<>();
        for (Repair r : matching) {
            if (comment != null && !comment.isEmpty()) {
                if (r.status == 3 && good(r.score) == "1".equals(comment)) {
                    filtered.add(r);
                }
            } else if (statusParam == null || statusParam.isEmpty() || intOf(statusParam, 99) == r.status) {
                filtered.add(r);
            }
        }
        Collections.reverse(filtered);
        int page = Math.max(1, intOf(call.param("page"), 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(filtered.size(), page * PAGE_SIZE); i++) {
            items.add(listItem(filtered.get(i), call.user.id));
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        answer.add("page", pageJson(page, Math.max(1, (filtered.size() + PAGE_SIZE - 1) / PAGE_SIZE)));
        return answer;
    }

    private JsonObject listItem(Repair r, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("time", format(r.time));
        o.addProperty("avatar_image", r.client.avatar);
        o.addProperty("housing_name", Communities.of(server).name(r.communityId));
        o.addProperty("room_name", r.client.room);
        o.addProperty("client_name", r.client.name);
        o.addProperty("score", r.score);
        o.addProperty("status", r.status);
        o.addProperty("can_handle", userId.equals(r.handlerId) ? 1 : 0);
        o.addProperty("dispatch_count", r.dispatches().size());
        o.addProperty("is_read", NewContentApi.of(server).isNew(userId, MODULE, r.id) ? 0 : 1);
        o.add("content", contentJson(r.content));
        return o;
    }

    private JsonObject repairState(Repair r, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("status", r.status);
        o.addProperty("is_ok", r.ok ? 1 : 0);
        o.addProperty("is_can_ok", r.status == 1 ? 1 : 0);
        o.addProperty("is_handle_person", userId.equals(r.handlerId) ? 1 : 0);
        o.addProperty("dispatch_count", r.dispatches().size());
        return o;
    }

    private Object chat(Call call) {
        Repair r = repairOf(call);
        NewContentApi.of(server).markRead(call.user.id, MODULE, r.id);
        JsonObject answer = repairState(r, call.user.id);
        JsonObject page = chatPage(r.chat, Math.max(1, intOf(call.param("page"), 1)), call.user.id);
        answer.add("items", page.get("items"));
        answer.add("page", page.get("page"));
        return answer;
    }

    private Object say(Call call) {
        Repair r = handledRepair(call);
        if (r.status >= 2) {
            throw ApiError.code(400, "该报修已完成");
        }
        Message m = staffMessage(call);
        r.chat.add(m);
        JsonObject answer = repairState(r, call.user.id);
        JsonArray items = new JsonArray();
        items.add(messageJson(m, call.user.id));
        answer.add("items", items);
        answer.add("page", pageJson(1, 1));
        return answer;
    }

    /** The repair is done on the staff's side: it waits for the owner's check. */
    void finishRepair(Repair r, String byUserId) {
        r.status = -1;
        r.ok = true;
        r.chat.add(systemMessage("已提醒业主确认完成此报修"));
        r.timeline.add(new String[]{"0", byUserId, nameOf(byUserId) + "完成了报修，等待业主确认", String.valueOf(Store.now()), "0"});
    }

    private Object finish(Call call) {
        Repair r = handledRepair(call);
        if (r.ok || r.status != 1) {
            throw ApiError.code(400, r.ok ? "该报修已完成" : "该报修还未派单");
        }
        finishRepair(r, call.user.id);
        JsonObject answer = repairState(r, call.user.id);
        answer.add("items", new JsonArray());
        answer.add("page", pageJson(1, 1));
        return answer;
    }

    private Object detail(Call call) {
        Repair r = repairOf(call);
        JsonObject info = new JsonObject();
        info.addProperty("id", r.id);
        info.addProperty("title", Communities.of(server).name(r.communityId));
        info.addProperty("message", r.client.room + "-" + r.client.name);
        info.addProperty("avatar_img", r.client.avatar);
        info.addProperty("mobile_number", r.client.mobile);
        info.add("content", contentJson(r.content));
        JsonArray timeline = new JsonArray();
        for (int i = r.timeline.size() - 1; i >= 0; i--) {
            String[] t = r.timeline.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("type", intOf(t[0], 0));
            o.addProperty("avatar_img", t[1].isEmpty() ? r.client.avatar : avatarOf(t[1]));
            o.addProperty("content", t[2]);
            o.addProperty("time", format(longOf(t[3], 0)));
            o.addProperty("relation_data_id", intOf(t[4], 0));
            timeline.add(o);
        }
        JsonObject comment = new JsonObject();
        JsonArray comments = new JsonArray();
        if (r.status == 3) {
            comment.addProperty("time", format(r.commentTime));
            JsonObject c = new JsonObject();
            c.addProperty("title", r.client.name);
            c.addProperty("avatar_image", r.client.avatar);
            c.addProperty("content", r.comment);
            c.addProperty("score", r.score);
            c.addProperty("time", format(r.commentTime));
            JsonArray tags = new JsonArray();
            for (String tag : r.tags) {
                tags.add(tag);
            }
            c.add("tags", tags);
            comments.add(c);
        } else {
            comment.addProperty("time", "");
        }
        comment.add("items", comments);
        JsonObject answer = new JsonObject();
        answer.add("info", info);
        answer.add("timeline", timeline);
        answer.add("comment", comment);
        answer.addProperty("dispatch_count", r.dispatches().size());
        return answer;
    }

    /** TransferRepairBean for a repair (or the complaint about to become one). */
    JsonObject transferInfo(Client client, int communityId, Content content) {
        JsonObject clientInfo = new JsonObject();
        clientInfo.addProperty("name", client.name);
        clientInfo.addProperty("avatar_img", client.avatar);
        clientInfo.addProperty("housing_name", Communities.of(server).name(communityId) + " " + client.room);
        clientInfo.addProperty("mobile", client.mobile);
        JsonObject c = new JsonObject();
        c.addProperty("text", content.text);
        c.add("files", filesJson(content.imageIds, -1));
        c.add("voice", filesJson(content.voiceId == null ? new ArrayList<>() : Arrays.asList(content.voiceId), content.voiceLength));
        JsonObject repairInfo = new JsonObject();
        repairInfo.add("client_info", clientInfo);
        repairInfo.add("content", c);
        long start = Store.now() / 60 * 60;
        JsonObject answer = new JsonObject();
        answer.add("repair_info", repairInfo);
        answer.add("task_category", TaskCategories.of(server).json(false));
        answer.addProperty("start_time", String.valueOf(start));
        answer.addProperty("end_time", String.valueOf(start + 9 * 3600));
        answer.addProperty("max_supervisor_number", MAX_SUPERVISORS);
        return answer;
    }

    private Object info(Call call) {
        if ("1".equals(call.param("get_type"))) {
            return ComplaintApi.of(server).transferInfo(call);
        }
        Repair r = handledRepair(call);
        if (r.status >= 2) {
            throw ApiError.code(422, "该报修已完成，不能再派单");
        }
        return transferInfo(r.client, r.communityId, r.content);
    }

    // ---- tasks

    private List<String> checkedPeople(Call call, Dispatch d) {
        List<String> managers = idList(call.param("manager_persons"));
        if (managers.isEmpty()) {
            throw ApiError.code(400, "负责人不能为空");
        }
        if (TaskCategories.of(server).name(intOf(call.param("task_cate_id"), -1)) == null) {
            throw ApiError.code(400, "请选择任务分类");
        }
        List<String> supervisors = idList(call.param("supervisor"));
        if (supervisors.size() > MAX_SUPERVISORS) {
            throw ApiError.code(400, "监督人只能选择" + MAX_SUPERVISORS + "个");
        }
        long start = longOf(call.param("start_time"), 0);
        long end = longOf(call.param("end_time"), 0);
        if ((start != 0 || end != 0) && end <= start) {
            throw ApiError.code(400, "结束时间不能小于开始时间");
        }
        d.managers = managers;
        d.participants = idList(call.param("participants"));
        d.ccPersons = idList(call.param("cc_persons"));
        if (call.param("supervisor") != null || d.supervisors == null) {
            d.supervisors = supervisors;
        }
        d.categoryId = intOf(call.param("task_cate_id"), 0);
        d.startTime = String.valueOf(start);
        d.endTime = String.valueOf(end);
        d.share = "1".equals(call.param("is_share"));
        return d.people();
    }

    private Object dispatch(Call call) {
        String me = call.user.id;
        String name = call.param("name");
        if (name == null || name.trim().isEmpty()) {
            throw ApiError.code(400, "请输入任务名称");
        }
        if (call.param("text") == null || call.param("text").trim().isEmpty()) {
            throw ApiError.code(400, "请输入任务内容");
        }
        Dispatch d = new Dispatch(nextDispatchId, 0, me);
        Repair r;
        if ("1".equals(call.param("is_transform"))) {
            checkedPeople(call, d);
            r = ComplaintApi.of(server).turnIntoRepair(call);
        } else {
            r = handledRepair(call);
            if (r.status >= 2 || r.ok) {
                throw ApiError.code(422, "该报修已完成，不能再派单");
            }
        }
        d = new Dispatch(nextDispatchId++, r.id, me);
        checkedPeople(call, d);
        d.name = name.trim();
        d.text = call.param("text");
        d.fileIds = intIds(call.param("files"));
        d.voiceIds = intIds(call.param("voice"));
        file(r, d, me, "1".equals(call.param("is_resend")));
        JsonObject answer = new JsonObject();
        answer.addProperty("id", d.id);
        return answer;
    }

    /** Files a task of the repair (the earlier ones taken back when it is re-sent). */
    private void file(Repair r, Dispatch d, String me, boolean resend) {
        List<String> people = d.people();
        if (resend) {
            for (Dispatch earlier : r.dispatches()) {
                earlier.status = Dispatch.REVOKED;
                earlier.chat.add(systemMessage(nameOf(me) + "重新派单，此任务已撤回"));
            }
            r.ok = false;
        }
        dispatches.put(d.id, d);
        r.status = 1;
        r.categoryId = d.categoryId;
        Message notice = new Message(String.valueOf(nextMessageId++), 2, me, nameOf(me), 4,
                nameOf(me) + "发起了报修派单：" + d.name, "", 0);
        notice.readers.addAll(people);
        notice.readers.remove(me);
        d.chat.add(notice);
        r.chat.add(systemMessage("已派单：" + d.name));
        r.timeline.add(new String[]{"2", me, nameOf(me) + "派单给" + nameOf(d.managers.get(0)), String.valueOf(Store.now()),
                String.valueOf(d.id)});
        NewContentApi markers = NewContentApi.of(server);
        for (String person : people) {
            if (!person.equals(me)) {
                markers.markNew(person, TASK_MODULE, d.id);
            }
        }
        TaskApi.of(server).dispatched(d, me);
    }

    private Dispatch dispatchOf(Call call) {
        Dispatch d = dispatches.get(intOf(call.param("id"), -1));
        if (d == null) {
            throw ApiError.code(420, "该任务不存在");
        }
        return d;
    }

    private List<String> roles(Dispatch d, String userId) {
        List<String> roles = new ArrayList<>();
        if (d.creatorId.equals(userId)) {
            roles.add("发起人");
        }
        if (d.managers.contains(userId)) {
            roles.add("负责人");
        }
        if (d.participants.contains(userId)) {
            roles.add("参与人");
        }
        if (d.ccPersons.contains(userId)) {
            roles.add("抄送人");
        }
        if (d.supervisors.contains(userId)) {
            roles.add("监督人");
        }
        if (roles.isEmpty()) {
            roles.add("其他人");
        }
        return roles;
    }

    private static String statusInfo(int status) {
        switch (status) {
            case Dispatch.COMPLETE:
                return "已完成";
            case Dispatch.APPLIED:
                return "完工审核中";
            case Dispatch.REVOKED:
                return "已撤回";
            default:
                return "进行中";
        }
    }

    /** TaskDetailBean of a task as the user sees it; reading it reads its notices. */
    JsonObject task(Dispatch d, String userId, boolean read) {
        Repair r = repairs.get(d.repairId);
        if (read) {
            NewContentApi.of(server).markRead(userId, TASK_MODULE, d.id);
            for (Message m : d.chat) {
                if (m.readers.contains(userId)) {
                    m.readBy.add(userId);
                }
            }
        }
        List<String> roles = roles(d, userId);
        JsonObject info = new JsonObject();
        info.addProperty("id", d.id);
        info.addProperty("name", d.name);
        info.addProperty("status", d.status);
        info.addProperty("status_info", statusInfo(d.status));
        JsonArray roleArray = new JsonArray();
        for (String role : roles) {
            roleArray.add(role);
        }
        info.add("role", roleArray);
        info.addProperty("is_ok", r.ok ? 1 : 0);
        info.addProperty("start_time", d.startTime);
        info.addProperty("end_time", d.endTime);
        info.addProperty("task_cate_id", d.categoryId);
        info.addProperty("task_category_name", TaskCategories.of(server).name(d.categoryId));
        info.add("task_category", TaskCategories.of(server).json(false));
        info.addProperty("avatar_image", avatarOf(d.creatorId));
        JsonObject client = new JsonObject();
        client.addProperty("name", r.client.name);
        client.addProperty("avatar_img", r.client.avatar);
        client.addProperty("housing_name", Communities.of(server).name(r.communityId) + " " + r.client.room);
        client.addProperty("mobile", r.client.mobile);
        info.add("client_info", client);
        JsonObject content = new JsonObject();
        content.addProperty("text", d.text);
        content.add("files", filesJson(d.fileIds, -1));
        content.add("voice", filesJson(d.voiceIds, 0));
        info.add("content", content);
        info.add("manager_persons", people(d.managers));
        info.add("participants", people(d.participants));
        info.add("cc_persons", people(d.ccPersons));
        info.add("approval_person", people(Collections.singletonList(d.creatorId)));
        info.add("supervisor", people(d.supervisors));
        info.addProperty("max_supervisor_number", MAX_SUPERVISORS);
        info.addProperty("is_share", d.share ? 1 : 0);
        info.addProperty("repair_id", d.repairId);
        JsonArray chat = new JsonArray();
        for (Message m : d.chat) {
            JsonObject o = messageJson(m, userId);
            o.addProperty("relation_data_id", d.id);
            chat.add(o);
        }
        boolean open = d.status == Dispatch.IN_PROGRESS;
        boolean manager = open && roles.contains("负责人");
        boolean creator = (open || d.status == Dispatch.APPLIED) && roles.contains("发起人");
        JsonObject answer = new JsonObject();
        answer.add("task_info", info);
        answer.add("chat_list", chat);
        answer.addProperty("menu_type", manager && creator ? 3 : manager ? 1 : creator ? 2 : 0);
        answer.addProperty("complete_type", 0);
        return answer;
    }

    private Object updateTask(Call call) {
        Dispatch d = dispatchOf(call);
        List<String> roles = roles(d, call.user.id);
        if (d.status != Dispatch.IN_PROGRESS || roles.contains("其他人")) {
            throw ApiError.code(403, "抱歉，您不能修改此任务");
        }
        checkedPeople(call, d);
        repairs.get(d.repairId).categoryId = d.categoryId;
        d.chat.add(systemMessage(nameOf(call.user.id) + "修改了任务"));
        return task(d, call.user.id, false);
    }

    private Object revokeTask(Call call) {
        Dispatch d = dispatchOf(call);
        if (!d.creatorId.equals(call.user.id) || d.status == Dispatch.COMPLETE || d.status == Dispatch.REVOKED) {
            throw ApiError.code(403, "抱歉，您不能撤回此任务");
        }
        d.status = Dispatch.REVOKED;
        d.chat.add(systemMessage(nameOf(call.user.id) + "撤回了此任务"));
        Repair r = repairs.get(d.repairId);
        if (r.dispatches().isEmpty() && !r.ok) {
            r.status = 0;
        }
        r.timeline.add(new String[]{"0", call.user.id, nameOf(call.user.id) + "撤回了派单：" + d.name,
                String.valueOf(Store.now()), "0"});
        return task(d, call.user.id, false);
    }

    private Object taskSay(Call call) {
        Dispatch d = dispatchOf(call);
        if (roles(d, call.user.id).contains("其他人")) {
            throw ApiError.code(403, "抱歉，您不能回复此任务");
        }
        Message m = staffMessage(call);
        d.chat.add(m);
        JsonObject o = messageJson(m, call.user.id);
        o.addProperty("relation_data_id", d.id);
        JsonArray items = new JsonArray();
        items.add(o);
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }

    private Object readDetail(Call call) {
        String id = call.param("id");
        for (Dispatch d : dispatches.values()) {
            for (Message m : d.chat) {
                if (m.id.equals(id)) {
                    JsonArray read = new JsonArray(), unread = new JsonArray();
                    for (String reader : m.readers) {
                        JsonObject o = new JsonObject();
                        o.addProperty("name", nameOf(reader));
                        o.addProperty("avatar_img", avatarOf(reader));
                        (m.readBy.contains(reader) ? read : unread).add(o);
                    }
                    JsonObject answer = new JsonObject();
                    answer.add("is_read", read);
                    answer.add("un_read", unread);
                    return answer;
                }
            }
        }
        throw ApiError.code(420, "该消息不存在");
    }

    // ---- completion requests (approvals of type repair task)

    private Dispatch appliable(Call call) {
        Dispatch d = dispatchOf(call);
        if (!d.managers.contains(call.user.id)) {
            throw ApiError.code(403, "只有负责人可以申请完工");
        }
        if (d.status != Dispatch.IN_PROGRESS) {
            throw ApiError.code(400, d.status == Dispatch.APPLIED ? "完工申请已提交，请等待审核" : "当前任务不能申请完工");
        }
        return d;
    }

    private Object canApply(Call call) {
        appliable(call);
        return new JsonObject();
    }

    private Object apply(Call call) {
        String me = call.user.id;
        Dispatch d;
        String content = call.param("content") != null ? call.param("content") : call.param("text");
        List<String> cc = idList(call.param("cc_persons"));
        synchronized (lock) {
            d = appliable(call);
            if (content == null || content.trim().isEmpty()) {
                throw ApiError.code(400, "请输入此次任务处理情况");
            }
            cc.remove(d.creatorId);
            d.status = Dispatch.APPLIED;
            d.chat.add(systemMessage(nameOf(me) + "提交了完工申请"));
        }
        ApprovalApi.Approval a = request(d, me, content, call.param("images") == null ? "" : call.param("images"), cc);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", a.id);
        return answer;
    }

    /** The completion request as an approval waiting on the dispatcher (called without the lock). */
    private ApprovalApi.Approval request(Dispatch d, String applicantId, String report, String images, List<String> cc) {
        List<String[]> fields = new ArrayList<>();
        fields.add(new String[]{"任务名称", d.name});
        fields.add(new String[]{"处理情况", report});
        ApprovalApi.Approval a = ApprovalApi.of(server).addApproval(ApprovalApi.TYPE_REPAIR_TASK, "报修完工申请", d.id,
                applicantId, fields, images, Collections.singletonList(d.creatorId), cc, this::decided);
        synchronized (lock) {
            applications.add(a.id);
        }
        return a;
    }

    /** The dispatcher agreed to or refused a completion request. */
    private void decided(ApprovalApi.Approval a) {
        synchronized (lock) {
            Dispatch d = dispatches.get(a.relationDataId);
            if (d == null || d.status != Dispatch.APPLIED) {
                return;
            }
            Repair r = repairs.get(d.repairId);
            if (a.status == ApprovalApi.AGREED) {
                d.status = Dispatch.COMPLETE;
                d.chat.add(systemMessage("完工申请已通过"));
                r.timeline.add(new String[]{"1", a.applicantId, nameOf(a.applicantId) + "完成了任务：" + d.name,
                        String.valueOf(Store.now()), String.valueOf(a.id)});
                boolean open = false;
                for (Dispatch other : r.dispatches()) {
                    open |= other.status == Dispatch.IN_PROGRESS || other.status == Dispatch.APPLIED;
                }
                if (!open && !r.ok && r.status == 1) {
                    finishRepair(r, d.creatorId);
                }
            } else {
                d.status = Dispatch.IN_PROGRESS;
                d.chat.add(systemMessage("完工申请被拒绝，任务继续进行"));
            }
        }
    }

    /** The completion request in front of the user: waiting on them first, else the latest they are part of. */
    private ApprovalApi.Approval currentApplication(String userId) {
        List<Integer> ids;
        synchronized (lock) {
            ids = new ArrayList<>(applications);
        }
        ApprovalApi.Approval waiting = null, latest = null;
        for (Integer id : ids) {
            ApprovalApi.Approval a = ApprovalApi.of(server).approval(id);
            if (userId.equals(a.currentApprover())) {
                waiting = a;
            } else if (a.applicantId.equals(userId) || a.approverIds.contains(userId) || a.ccIds.contains(userId)) {
                latest = a;
            }
        }
        return waiting != null ? waiting : latest;
    }

    private Object applyDetail(Call call) {
        String me = call.user.id;
        ApprovalApi.Approval a = currentApplication(me);
        if (a == null) {
            throw ApiError.code(420, "暂无完工申请");
        }
        NewContentApi.of(server).markRead(me, ApprovalApi.MODULE, a.id);
        String current = a.currentApprover();
        List<ApprovalApi.Event> events = new ArrayList<>(a.events);
        synchronized (lock) {
            Dispatch d = dispatches.get(a.relationDataId);
            JsonObject client = new JsonObject();
            client.addProperty("avatar_image", avatarOf(a.applicantId));
            client.addProperty("name", nameOf(a.applicantId));
            JsonObject applyInfo = new JsonObject();
            applyInfo.add("client_info", client);
            applyInfo.addProperty("status", a.status);
            applyInfo.addProperty("status_info", current != null ? "等待" + nameOf(current) + "审批"
                    : a.status == ApprovalApi.AGREED ? "审批通过" : a.status == ApprovalApi.REFUSED ? "审批拒绝" : "已撤销");
            applyInfo.addProperty("number", a.number);
            applyInfo.addProperty("task_name", d.name);
            ContactsApi book = ContactsApi.of(server);
            applyInfo.addProperty("department_name", book == null ? "" : book.companyName());
            applyInfo.addProperty("handle_info", a.fields.size() > 1 ? a.fields.get(1)[1] : "");
            applyInfo.add("images", imagesJson(a.imageIds));
            JsonArray timeLine = new JsonArray();
            timeLine.add(timeLineItem(a.applicantId, 1, a.addTime, "发起申请", "", ""));
            for (ApprovalApi.Event e : events) {
                timeLine.add(timeLineItem(e.userId, e.status, e.time, e.status == 3 ? "已同意" : e.status == 4 ? "已拒绝"
                        : e.status == 5 ? "发表了意见" : "", e.text, e.imageIds));
            }
            if (current != null) {
                timeLine.add(timeLineItem(current, 2, 0, "审批中", "", ""));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("title", nameOf(a.applicantId) + "的" + a.title);
            answer.addProperty("menu_type", me.equals(current) ? 1 : 0);
            answer.add("apply_info", applyInfo);
            answer.add("time_line", timeLine);
            answer.add("cc_persons", people(a.ccIds));
            return answer;
        }
    }

    private JsonArray imagesJson(String ids) {
        JsonArray images = new JsonArray();
        for (UploadApi.StoredFile f : UploadApi.of(server).files(ids)) {
            JsonObject image = new JsonObject();
            image.addProperty("image", f.url);
            image.addProperty("thumb_image", f.url);
            images.add(image);
        }
        return images;
    }

    private JsonElement timeLineItem(String userId, int status, long time, String waitInfo, String text, String imageIds) {
        JsonObject o = new JsonObject();
        o.addProperty("avatar_image", avatarOf(userId));
        o.addProperty("name", nameOf(userId));
        o.addProperty("status", status);
        o.addProperty("time", time == 0 ? "" : format(time));
        o.addProperty("wait_info", waitInfo);
        JsonObject content = new JsonObject();
        content.addProperty("text", text == null ? "" : text);
        content.add("images", imagesJson(imageIds));
        o.add("content", content);
        return o;
    }
}
