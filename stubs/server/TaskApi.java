/*
 * Stand-in back-end (stubs/ server): the company's tasks, kept per server. Categories are the shared
 * TaskCategories; the supervisor cap is setMaxSupervisors (default 3).
 *   POST companyTask {name, task_cate_id, start_time, end_time (seconds, "0": none), text, files, voice,
 *        manager_persons, participants, approval_person, cc_persons, supervisor (ids "3,7,"), is_share} -> {id};
 *   PUT  companyTask {id, start_time, end_time, manager_persons, participants, approval_person, cc_persons,
 *        supervisor, task_cate_id, is_share} -> CommonResponse;
 *   GET  companyTask: {sort} -> CompanyTaskBean{category[], conduct_list[]} (the user's tasks in progress, then the
 *        repairs dispatched to the user as tasks (RepairApi), is_repair 1);
 *        {search, status ("0" in progress, "2" overdue, "3" done), categorys, roles (5 launcher, 1 manager,
 *        2 approver, 3 participant, 7 supervisor, 4 cc, 6 others: the roles of person_id), person_id, start_time,
 *        end_time (creation day range, seconds)} -> TaskFilterBean{items[]};
 *   GET  companyTaskList {get_type "1", sort, page} -> TaskTabListBean (finished tasks, then finished repair
 *        dispatches, 10 a page);
 *   GET  companyTaskNewContentStat -> {stat_group{conduct[], complete[]} (unread ids), task_category[]};
 *   GET  companyTaskSupervisor -> {categorys[{id, name}], max_supervisor_number};
 *   GET  companyTaskDetail {id} -> TaskDetailBean (opening it marks it read);
 *   POST companyTaskChat {id, content_type "0" text / "1" image / "2" voice, text, data_id, voice_length}
 *        -> {items[the new messages]};
 *   PUT  companyRevokeTask {id} -> TaskDetailBean: the launcher withdraws the task (gone from every list);
 *   GET  companyTaskComplete {id} -> {participants[], cc_persons[]};
 *   POST companyTaskApproval {id, content, images, participants, cc_persons} -> {id}: the completion report, an
 *        approval (ApprovalApi, type 4) waiting on the task's approvers; the task waits (status 1) until they
 *        agree (done, 3) or refuse (back in progress); with no approver it is done at once;
 *   PUT  companyTaskApproval {id, type "1" agree / "0" refuse} -> CommonResponse: the approver decides the report;
 *   POST companyTaskComplete {id} / PUT companyTaskOk {id} -> CommonResponse: a manager completes a task that has
 *        no approver.
 * A repair dispatched as a task (RepairApi.file) gets a work notice (type task, is_repair 1) for each of its people.
 * Task status as the app shows it: 0 in progress, 1 waiting for approval, 2 overdue, 3 done.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class TaskApi {
    public static final String MODULE = "task";
    public static final int CONDUCT = 0;
    public static final int WAITING = 1;
    public static final int OVERDUE = 2;
    public static final int DONE = 3;
    /** Withdrawn by the launcher: no longer listed. */
    public static final int REVOKED = 4;

    private static final Map<StubServer, TaskApi> TASKS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final String[] ROLE_IDS = {"5", "1", "2", "3", "7", "4"};
    private static final String[] ROLE_NAMES = {"发起人", "负责人", "审批人", "参与人", "监督人", "抄送人"};

    private final StubServer server;
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private int nextTaskId = 1;
    private int nextChatId = 1;
    private int maxSupervisors = 3;

    public static final class Task {
        public final int id;
        public final String launcherId;
        public String name;
        public int categoryId;
        public long startTime;
        public long endTime;
        public String text;
        public String fileIds;
        public String voiceIds;
        public List<String> managers;
        public List<String> participants;
        public List<String> approvers;
        public List<String> ccs;
        public List<String> supervisors;
        public boolean share;
        public int status = CONDUCT;
        public long addTime = Store.now();
        /** The completion report (an approval) last submitted, 0 when none. */
        public int reportId;
        final List<JsonObject> chats = new ArrayList<>();

        Task(int id, String launcherId) {
            this.id = id;
            this.launcherId = launcherId;
        }

        /** The role names of the user in the task, empty when none. */
        public List<String> roles(String userId) {
            List<String> roles = new ArrayList<>();
            List<List<String>> lists = new ArrayList<>();
            lists.add(Collections.singletonList(launcherId));
            lists.add(managers);
            lists.add(approvers);
            lists.add(participants);
            lists.add(supervisors);
            lists.add(ccs);
            for (int i = 0; i < lists.size(); i++) {
                if (lists.get(i).contains(userId)) {
                    roles.add(ROLE_NAMES[i]);
                }
            }
            return roles;
        }

        List<String> people() {
            List<String> all = new ArrayList<>();
            all.add(launcherId);
            for (List<String> list : List.of(managers, approvers, participants, supervisors, ccs)) {
                for (String id : list) {
                    if (!all.contains(id)) {
                        all.add(id);
                    }
                }
            }
            return all;
        }

        boolean visibleTo(String userId) {
            return status != REVOKED && (share || !roles(userId).isEmpty());
        }

        /** The status as the app shows it: in progress past its end is overdue. */
        public int shownStatus() {
            return status == CONDUCT && endTime > 0 && endTime < Store.now() ? OVERDUE : status;
        }
    }

    private TaskApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        TaskApi api = new TaskApi(server);
        TASKS.put(server, api);
        register(server, api);
    }

    /**
     * Every entry point holds the approvals' lock: a completion report is an approval, and deciding it on either
     * side changes the task.
     */
    private static void register(StubServer server, TaskApi api) {
        server.on("POST", "companyTask", StubServer.SIGNED_IN, call -> api.locked(() -> api.create(call)));
        server.on("PUT", "companyTask", StubServer.SIGNED_IN, call -> api.locked(() -> api.update(call)));
        server.on("GET", "companyTask", StubServer.SIGNED_IN, call -> api.locked(() -> api.query(call)));
        server.on("GET", "companyTaskList", StubServer.SIGNED_IN, call -> api.locked(() -> api.tabList(call)));
        server.on("GET", "companyTaskNewContentStat", StubServer.SIGNED_IN, call -> api.locked(() -> api.redPoints(call)));
        server.on("GET", "companyTaskSupervisor", StubServer.SIGNED_IN, call -> api.locked(() -> api.supervisor(call)));
        server.on("GET", "companyTaskDetail", StubServer.SIGNED_IN, call -> api.locked(() -> api.detail(call)));
        server.on("POST", "companyTaskChat", StubServer.SIGNED_IN, call -> api.locked(() -> api.chat(call)));
        server.on("PUT", "companyRevokeTask", StubServer.SIGNED_IN, call -> api.locked(() -> api.revoke(call)));
        server.on("GET", "companyTaskComplete", StubServer.SIGNED_IN, call -> api.locked(() -> api.completionPeople(call)));
        server.on("POST", "companyTaskApproval", StubServer.SIGNED_IN, call -> api.locked(() -> api.report(call)));
        server.on("PUT", "companyTaskApproval", StubServer.SIGNED_IN, call -> api.locked(() -> api.decide(call)));
        server.on("POST", "companyTaskComplete", StubServer.SIGNED_IN, call -> api.locked(() -> api.complete(call)));
        server.on("PUT", "companyTaskOk", StubServer.SIGNED_IN, call -> api.locked(() -> api.complete(call)));
    }

    /** The tasks of a server. */
    public static TaskApi of(StubServer server) {
        return TASKS.get(server);
    }

    private Object locked(java.util.function.Supplier<Object> action) {
        synchronized (ApprovalApi.of(server)) {
            return action.get();
        }
    }

    // ---- set-up, tests and other areas

    public void setMaxSupervisors(int max) {
        locked(() -> maxSupervisors = max);
    }

    public Task task(int id) {
        return (Task) locked(() -> tasks.get(id));
    }

    /** Adds a task as POST companyTask does (creation time now; set addTime after for other days). */
    public Task addTask(String launcherId, String name, int categoryId, String text, List<String> managers,
                                     List<String> participants, List<String> approvers, List<String> ccs,
                                     List<String> supervisors) {
        return (Task) locked(() -> newTask(launcherId, name, categoryId, text, managers, participants, approvers, ccs,
                supervisors));
    }

    private Task newTask(String launcherId, String name, int categoryId, String text, List<String> managers,
                         List<String> participants, List<String> approvers, List<String> ccs, List<String> supervisors) {
        Task t = new Task(nextTaskId++, launcherId);
        t.name = name;
        t.categoryId = categoryId;
        t.text = text;
        t.fileIds = "";
        t.voiceIds = "";
        t.managers = new ArrayList<>(managers);
        t.participants = new ArrayList<>(participants);
        t.approvers = new ArrayList<>(approvers);
        t.ccs = new ArrayList<>(ccs);
        t.supervisors = new ArrayList<>(supervisors);
        tasks.put(t.id, t);
        system(t, ApprovalApi.nameOf(server, launcherId) + "创建了任务");
        news(t, launcherId);
        return t;
    }

    // ---- helpers

    private Task find(Call call) {
        Task t = tasks.get(ApprovalApi.number(call.param("id"), -1));
        if (t == null || t.status == REVOKED) {
            throw ApiError.code(400, "该任务已撤回或不存在");
        }
        if (!t.visibleTo(call.user.id)) {
            throw ApiError.code(400, "您没有查看此任务的权限");
        }
        return t;
    }

    /** New content for everyone in the task but the one who acted. */
    private void news(Task t, String actorId) {
        for (String p : t.people()) {
            if (!p.equals(actorId)) {
                NewContentApi.of(server).markNew(p, MODULE, t.id);
            }
        }
    }

    private JsonObject chatMessage(Task t, int sendType, String userId, int contentType, String text, String url, int length) {
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(nextChatId++));
        m.addProperty("send_type", sendType);
        m.addProperty("title", userId == null ? "" : ApprovalApi.nameOf(server, userId));
        m.addProperty("time", ApprovalApi.time(Store.now()));
        m.addProperty("avatar_image", userId == null ? "" : ApprovalApi.avatarOf(server, userId));
        m.addProperty("message_to", "");
        m.addProperty("user_id", userId == null ? "" : userId);
        m.addProperty("relation_data_id", t.id);
        JsonObject content = new JsonObject();
        content.addProperty("type", contentType);
        content.addProperty("text", text == null ? "" : text);
        content.addProperty("url", url == null ? "" : url);
        content.addProperty("length", length);
        content.addProperty("read_permission", 1);
        content.addProperty("unread_num", 0);
        m.add("content", content);
        return m;
    }

    /** A system line in the task's chat. */
    private void system(Task t, String text) {
        t.chats.add(chatMessage(t, 2, null, 3, text, null, 0));
    }

    private String statusInfo(Task t) {
        switch (t.shownStatus()) {
            case WAITING:
                return "待审批";
            case OVERDUE:
                return "已逾期";
            case DONE:
                return "已完成";
            default:
                return t.endTime > 0 ? "截止" + ApprovalApi.time(t.endTime) : "进行中";
        }
    }

    private JsonObject listItem(Task t, String me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("name", t.name);
        o.addProperty("avatar_image", ApprovalApi.avatarOf(server, t.launcherId));
        String category = TaskCategories.of(server).name(t.categoryId);
        o.addProperty("category_name", category == null ? "" : category);
        JsonArray roles = new JsonArray();
        List<String> names = t.roles(me);
        if (names.isEmpty()) {
            names.add("其他人");
        }
        names.forEach(roles::add);
        o.add("roles_name", roles);
        o.addProperty("is_read", NewContentApi.of(server).isNew(me, MODULE, t.id) ? 0 : 1);
        o.addProperty("is_repair", 0);
        o.addProperty("status", t.shownStatus());
        o.addProperty("status_info", statusInfo(t));
        return o;
    }

    /**
     * The repairs dispatched as tasks (RepairApi) to the user, in progress or done, newest first, as rows of the
     * task lists with is_repair 1 (the app opens them in TaskDetailsActivity).
     */
    private List<JsonObject> dispatches(String me, boolean done) {
        List<JsonObject> rows = new ArrayList<>();
        RepairApi repairs = RepairApi.of(server);
        synchronized (repairs.lock) {
            for (RepairApi.Repair r : repairs.repairs()) {
                for (RepairApi.Dispatch d : repairs.tasksOf(r.id)) {
                    boolean mine = d.share || d.creatorId.equals(me) || d.people().contains(me);
                    if (!mine || d.status == RepairApi.Dispatch.REVOKED || (d.status == RepairApi.Dispatch.COMPLETE) != done) {
                        continue;
                    }
                    JsonObject info = repairs.task(d, me, false).getAsJsonObject("task_info");
                    JsonObject o = new JsonObject();
                    o.addProperty("id", d.id);
                    o.addProperty("name", d.name);
                    o.add("avatar_image", info.get("avatar_image"));
                    String category = TaskCategories.of(server).name(d.categoryId);
                    o.addProperty("category_name", category == null ? "" : category);
                    o.add("roles_name", info.get("role"));
                    o.addProperty("is_read", NewContentApi.of(server).isNew(me, RepairApi.TASK_MODULE, d.id) ? 0 : 1);
                    o.addProperty("is_repair", 1);
                    o.addProperty("status", done ? DONE : d.status == RepairApi.Dispatch.APPLIED ? WAITING : CONDUCT);
                    o.add("status_info", info.get("status_info"));
                    rows.add(0, o);
                }
            }
        }
        return rows;
    }

    /** A repair was dispatched as a task (RepairApi): a work notice for each of its people but the dispatcher. */
    void dispatched(RepairApi.Dispatch d, String dispatcherId) {
        List<String[]> rows = Collections.singletonList(new String[]{"任务内容", d.text});
        for (String person : d.people()) {
            User user = server.store().user(person);
            if (!person.equals(dispatcherId) && user != null) {
                MessageApi.of(server).addWorkNotice(user, d.id, MessageApi.TASK, 4, ApprovalApi.nameOf(server, dispatcherId),
                        d.name, 1, rows);
            }
        }
    }

    /** The user's tasks, in progress (status 0-2) or done, sorted by "0" creation, "1" start, "2" end, "3" category. */
    private List<Task> visible(String me, boolean done, String sort) {
        List<Task> list = new ArrayList<>();
        for (Task t : tasks.values()) {
            if (t.visibleTo(me) && (t.status == DONE) == done) {
                list.add(t);
            }
        }
        Comparator<Task> order;
        switch (sort == null ? "0" : sort) {
            case "1":
                order = Comparator.comparingLong(t -> t.startTime);
                break;
            case "2":
                order = Comparator.comparingLong(t -> t.endTime);
                break;
            case "3":
                order = Comparator.comparingInt(t -> t.categoryId);
                break;
            default:
                order = Comparator.comparingLong((Task t) -> t.addTime).thenComparingInt(t -> t.id).reversed();
        }
        list.sort(order);
        return list;
    }

    private JsonObject statGroup(String me) {
        JsonArray conduct = new JsonArray();
        JsonArray complete = new JsonArray();
        NewContentApi markers = NewContentApi.of(server);
        for (Task t : tasks.values()) {
            if (t.visibleTo(me) && markers.isNew(me, MODULE, t.id)) {
                (t.status == DONE ? complete : conduct).add(t.id);
            }
        }
        JsonObject o = new JsonObject();
        o.add("conduct", conduct);
        o.add("complete", complete);
        return o;
    }

    private List<String> people(Call call, String key, boolean required, String missing) {
        List<String> ids = ApprovalApi.ids(call.param(key));
        if (required && ids.isEmpty()) {
            throw ApiError.code(400, missing);
        }
        return ids;
    }

    private int category(Call call) {
        int id = ApprovalApi.number(call.param("task_cate_id"), -1);
        if (TaskCategories.of(server).name(id) == null) {
            throw ApiError.code(400, "请选择任务分类");
        }
        return id;
    }

    private long seconds(Call call, String key) {
        String text = call.param(key);
        try {
            return text == null || text.isEmpty() ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            throw ApiError.code(400, "时间格式错误");
        }
    }

    /** Times, supervisors and category of a create or edit: checked before anything changes. */
    private void checkTimes(long start, long end) {
        if (end != 0 && end < start) {
            throw ApiError.code(400, "结束时间不能小于开始时间");
        }
    }

    private List<String> supervisors(Call call) {
        List<String> supervisors = people(call, "supervisor", false, null);
        if (supervisors.size() > maxSupervisors) {
            throw ApiError.code(400, "监督人只能选择" + maxSupervisors + "个");
        }
        return supervisors;
    }

    // ---- endpoints

    private Object create(Call call) {
        String name = call.param("name") == null ? "" : call.param("name").trim();
        if (name.isEmpty()) {
            throw ApiError.code(400, "请输入任务名称");
        }
        String text = call.param("text") == null ? "" : call.param("text");
        if (text.trim().isEmpty()) {
            throw ApiError.code(400, "请输入任务内容");
        }
        List<String> managers = people(call, "manager_persons", true, "负责人不能为空");
        int categoryId = category(call);
        long start = seconds(call, "start_time");
        long end = seconds(call, "end_time");
        checkTimes(start, end);
        List<String> supervisors = supervisors(call);
        Task t = newTask(call.user.id, name, categoryId, text, managers, people(call, "participants", false, null),
                people(call, "approval_person", false, null), people(call, "cc_persons", false, null), supervisors);
        t.startTime = start;
        t.endTime = end;
        t.fileIds = call.param("files") == null ? "" : call.param("files");
        t.voiceIds = call.param("voice") == null ? "" : call.param("voice");
        t.share = "1".equals(call.param("is_share"));
        JsonObject item = new JsonObject();
        item.addProperty("id", t.id);
        return item;
    }

    private Object update(Call call) {
        Task t = find(call);
        if (t.roles(call.user.id).isEmpty()) {
            throw ApiError.code(400, "抱歉，您不能修改此任务");
        }
        if (t.status != CONDUCT) {
            throw ApiError.code(400, "当前任务不能修改");
        }
        List<String> managers = people(call, "manager_persons", true, "负责人不能为空");
        long start = seconds(call, "start_time");
        long end = seconds(call, "end_time");
        checkTimes(start, end);
        // the app leaves supervisor out when its own cap check failed: the supervisors stay as they are
        List<String> supervisors = call.params.has("supervisor") ? supervisors(call) : t.supervisors;
        int categoryId = category(call);
        t.managers = managers;
        t.participants = people(call, "participants", false, null);
        t.approvers = people(call, "approval_person", false, null);
        t.ccs = people(call, "cc_persons", false, null);
        t.supervisors = supervisors;
        t.categoryId = categoryId;
        t.startTime = start;
        t.endTime = end;
        t.share = "1".equals(call.param("is_share"));
        system(t, ApprovalApi.nameOf(server, call.user.id) + "修改了任务");
        news(t, call.user.id);
        return null;
    }

    private Object query(Call call) {
        String me = call.user.id;
        JsonObject item = new JsonObject();
        if (call.params.has("sort")) {
            JsonArray categories = new JsonArray();
            TaskCategories all = TaskCategories.of(server);
            for (int id : all.ids()) {
                JsonObject c = new JsonObject();
                c.addProperty("id", id);
                c.addProperty("name", all.name(id));
                categories.add(c);
            }
            item.add("category", categories);
            JsonArray conduct = new JsonArray();
            for (Task t : visible(me, false, call.param("sort"))) {
                conduct.add(listItem(t, me));
            }
            dispatches(me, false).forEach(conduct::add);
            item.add("conduct_list", conduct);
        } else {
            item.add("items", filter(call));
        }
        return item;
    }

    private JsonArray filter(Call call) {
        String me = call.user.id;
        String search = call.param("search") == null ? "" : call.param("search").trim();
        List<String> statuses = ApprovalApi.ids(call.param("status"));
        List<String> categories = ApprovalApi.ids(call.param("categorys"));
        List<String> roles = ApprovalApi.ids(call.param("roles"));
        String person = call.param("person_id") == null || call.param("person_id").isEmpty() ? me : call.param("person_id");
        long from = seconds(call, "start_time");
        long to = seconds(call, "end_time");
        if (to != 0 && to < from) {
            throw ApiError.code(400, "结束时间必须大于开始时间，请重新选择！");
        }
        JsonArray items = new JsonArray();
        List<Task> all = new ArrayList<>(tasks.values());
        Collections.reverse(all);
        for (Task t : all) {
            if (!t.visibleTo(me)) {
                continue;
            }
            int shown = t.shownStatus();
            String statusId = shown == DONE ? "3" : shown == OVERDUE ? "2" : "0";
            List<String> personRoles = new ArrayList<>();
            for (String name : t.roles(person)) {
                personRoles.add(ROLE_IDS[List.of(ROLE_NAMES).indexOf(name)]);
            }
            if (personRoles.isEmpty() && t.share) {
                personRoles.add("6");
            }
            boolean roleMatches = false;
            for (String r : personRoles) {
                roleMatches |= roles.contains(r);
            }
            if ((search.isEmpty() || t.name.contains(search) || t.text.contains(search))
                    && statuses.contains(statusId)
                    && categories.contains(String.valueOf(t.categoryId))
                    && roleMatches
                    && (from == 0 || t.addTime >= from)
                    && (to == 0 || t.addTime < to + 24 * 3600)) {
                items.add(listItem(t, me));
            }
        }
        return items;
    }

    private Object tabList(Call call) {
        String me = call.user.id;
        List<JsonObject> rows = new ArrayList<>();
        for (Task t : visible(me, true, call.param("sort"))) {
            rows.add(listItem(t, me));
        }
        rows.addAll(dispatches(me, true));
        JsonObject item = new JsonObject();
        ApprovalApi.page(rows, Math.max(1, ApprovalApi.number(call.param("page"), 1)), item);
        item.add("stat_group", statGroup(me));
        return item;
    }

    private Object redPoints(Call call) {
        JsonObject item = new JsonObject();
        item.add("stat_group", statGroup(call.user.id));
        item.add("task_category", TaskCategories.of(server).json(true));
        return item;
    }

    private Object supervisor(Call call) {
        JsonObject item = new JsonObject();
        JsonArray categories = new JsonArray();
        TaskCategories all = TaskCategories.of(server);
        for (int id : all.ids()) {
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("name", all.name(id));
            categories.add(c);
        }
        item.add("categorys", categories);
        item.addProperty("max_supervisor_number", maxSupervisors);
        return item;
    }

    private JsonArray files(String ids) {
        JsonArray files = new JsonArray();
        for (UploadApi.StoredFile f : UploadApi.of(server).files(ids)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(f.id));
            o.addProperty("name", f.name);
            o.addProperty("extension", f.extension);
            o.addProperty("length", String.valueOf(f.bytes.length));
            o.addProperty("url", AttachmentApi.url(server, f.id));
            files.add(o);
        }
        return files;
    }

    private JsonArray persons(List<String> ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            list.add(ApprovalApi.personJson(server, id));
        }
        return list;
    }

    private JsonObject detailJson(Task t, String me) {
        JsonObject item = new JsonObject();
        boolean open = t.status == CONDUCT;
        boolean manager = open && t.managers.contains(me);
        boolean launcher = open && t.launcherId.equals(me);
        item.addProperty("menu_type", manager && launcher ? 3 : manager ? 1 : launcher ? 2 : 0);
        item.addProperty("complete_type", t.approvers.isEmpty() ? 1 : 2);
        JsonObject info = new JsonObject();
        info.addProperty("id", t.id);
        info.addProperty("name", t.name);
        info.addProperty("status", t.shownStatus());
        info.addProperty("status_info", statusInfo(t));
        JsonArray roles = new JsonArray();
        List<String> names = t.roles(me);
        if (names.isEmpty()) {
            names.add("其他人");
        }
        names.forEach(roles::add);
        info.add("role", roles);
        info.addProperty("is_ok", 0);
        info.addProperty("start_time", String.valueOf(t.startTime));
        info.addProperty("end_time", String.valueOf(t.endTime));
        info.addProperty("task_cate_id", t.categoryId);
        String category = TaskCategories.of(server).name(t.categoryId);
        info.addProperty("task_category_name", category == null ? "" : category);
        info.add("task_category", TaskCategories.of(server).json(false));
        info.addProperty("avatar_image", ApprovalApi.avatarOf(server, t.launcherId));
        JsonObject client = new JsonObject();
        client.addProperty("name", ApprovalApi.nameOf(server, t.launcherId));
        client.addProperty("avatar_img", ApprovalApi.avatarOf(server, t.launcherId));
        client.addProperty("housing_name", "");
        client.addProperty("mobile", "");
        info.add("client_info", client);
        JsonObject content = new JsonObject();
        content.addProperty("text", t.text);
        content.add("files", files(t.fileIds));
        content.add("voice", files(t.voiceIds));
        info.add("content", content);
        info.add("manager_persons", persons(t.managers));
        info.add("participants", persons(t.participants));
        info.add("cc_persons", persons(t.ccs));
        info.add("approval_person", persons(t.approvers));
        info.add("supervisor", persons(t.supervisors));
        info.addProperty("max_supervisor_number", maxSupervisors);
        info.addProperty("is_share", t.share ? 1 : 0);
        info.addProperty("repair_id", 0);
        item.add("task_info", info);
        JsonArray chats = new JsonArray();
        for (JsonObject m : t.chats) {
            JsonObject copy = m.deepCopy();
            if (copy.get("send_type").getAsInt() != 2) {
                copy.addProperty("send_type", me.equals(copy.get("user_id").getAsString()) ? 1 : 0);
            }
            chats.add(copy);
        }
        item.add("chat_list", chats);
        return item;
    }

    private Object detail(Call call) {
        Task t = find(call);
        NewContentApi.of(server).markRead(call.user.id, MODULE, t.id);
        return detailJson(t, call.user.id);
    }

    private Object chat(Call call) {
        Task t = find(call);
        String me = call.user.id;
        if (t.roles(me).isEmpty()) {
            throw ApiError.code(400, "抱歉，您不能参与此任务的讨论");
        }
        String type = call.param("content_type") == null ? "0" : call.param("content_type");
        JsonObject item = new JsonObject();
        JsonArray added = new JsonArray();
        if ("0".equals(type)) {
            String text = call.param("text") == null ? "" : call.param("text");
            if (text.trim().isEmpty()) {
                throw ApiError.code(400, "请输入内容");
            }
            JsonObject m = chatMessage(t, 1, me, 0, text, null, 0);
            t.chats.add(m);
            added.add(m);
        } else {
            List<UploadApi.StoredFile> files = UploadApi.of(server).files(call.param("data_id"));
            if (files.isEmpty()) {
                throw ApiError.code(400, "请选择要发送的文件");
            }
            int length = ApprovalApi.number(call.param("voice_length"), 0);
            for (UploadApi.StoredFile f : files) {
                JsonObject m = chatMessage(t, 1, me, "2".equals(type) ? 2 : 1, "", f.url, length);
                t.chats.add(m);
                added.add(m);
            }
        }
        news(t, me);
        item.add("items", added);
        return item;
    }

    private Object revoke(Call call) {
        Task t = find(call);
        if (!t.launcherId.equals(call.user.id) || t.status != CONDUCT) {
            throw ApiError.code(400, "当前任务不能撤回");
        }
        t.status = REVOKED;
        system(t, ApprovalApi.nameOf(server, call.user.id) + "撤回了任务");
        return detailJson(t, call.user.id);
    }

    private Object completionPeople(Call call) {
        Task t = find(call);
        JsonObject item = new JsonObject();
        item.add("participants", persons(t.participants));
        item.add("cc_persons", persons(t.ccs));
        return item;
    }

    private void finish(Task t, String actorId) {
        t.status = DONE;
        system(t, ApprovalApi.nameOf(server, actorId) + "完成了任务");
        news(t, actorId);
    }

    private Object report(Call call) {
        Task t = find(call);
        String me = call.user.id;
        if (!t.managers.contains(me) || t.status != CONDUCT) {
            throw ApiError.code(400, "当前任务不能提交完成");
        }
        String content = call.param("content") == null ? "" : call.param("content");
        if (content.trim().isEmpty()) {
            throw ApiError.code(400, "请输入此次任务处理情况");
        }
        List<String[]> fields = new ArrayList<>();
        fields.add(new String[]{"任务名称", t.name});
        fields.add(new String[]{"完成情况", content});
        t.status = WAITING;
        t.reportId = 0;
        system(t, ApprovalApi.nameOf(server, me) + "提交了完成报告");
        ApprovalApi.Approval a = ApprovalApi.of(server).addApproval(ApprovalApi.TYPE_TASK, "任务完成审批", t.id, me,
                fields, call.param("images"), t.approvers, ApprovalApi.ids(call.param("cc_persons")),
                approval -> decided(t, approval));
        t.reportId = a.id;
        news(t, me);
        JsonObject item = new JsonObject();
        item.addProperty("id", a.id);
        return item;
    }

    /** The report's approval was agreed (the task is done) or refused (back in progress). */
    private void decided(Task t, ApprovalApi.Approval a) {
        if ((t.reportId != 0 && t.reportId != a.id) || t.status != WAITING) {
            return;
        }
        if (a.status == ApprovalApi.AGREED) {
            finish(t, a.approverIds.isEmpty() ? a.applicantId : a.approverIds.get(a.approverIds.size() - 1));
        } else {
            t.status = CONDUCT;
            system(t, "完成报告未通过审批");
            news(t, null);
        }
    }

    private Object decide(Call call) {
        Task t = find(call);
        ApprovalApi approvals = ApprovalApi.of(server);
        ApprovalApi.Approval a = t.status == WAITING ? approvals.approval(t.reportId) : null;
        if (a == null || !call.user.id.equals(a.currentApprover())) {
            throw ApiError.code(400, "当前任务不需要您审批");
        }
        approvals.act(a, call.user.id, "1".equals(call.param("type")) ? "1" : "2", "", "");
        return null;
    }

    private Object complete(Call call) {
        Task t = find(call);
        if (!t.managers.contains(call.user.id) || t.status != CONDUCT) {
            throw ApiError.code(400, "当前任务不能完成");
        }
        if (!t.approvers.isEmpty()) {
            throw ApiError.code(400, "请提交完成报告");
        }
        finish(t, call.user.id);
        return null;
    }
}
