/*
 * Stand-in back-end (stubs/ server): visitor management, kept per server. State: communities (projects) with
 * their entrance doors and the staff who let visitors through (pass users); visitor records (community, room,
 * resident and phone, visitor name/sex/count/description/plates/phone, expected time, status 0 waiting /
 * 1 passed / 2 invalid, the visitor's temporary password and QR code; once passed: time, door, staff, photos);
 * per staff user the door that the user's device is bound to. "Today" is the server's local date.
 *   GET companyGuestManagerPrioritizeShow {} -> {status (tab to open: 0 when someone waits today, else 1 when
 *       someone passed, else 2 when someone's visit lapsed), is_handle_person, is_bind_device,
 *       stat_group{is_wait[], is_pass[], is_invalid[]} (ids of today's visitors)}
 *   GET companyGuestManagerToDayList {page, status} -> {items[], is_handle_person}: today's visitors in that status
 *   GET companyGuestManagerList {page, get_type ("0" today, "1" all), search [, community_id, status (comma list),
 *       start_time, end_time (seconds of the first and the last day, on the expected time), pass_user_id, pass_door_id]}
 *       -> {items[], page{current_page, total (pages)}, is_handle_person, is_bind_device}; 10 a page
 *   GET companyGuestManagerCommunity {} -> {items[{id, name, pass_doors[{id, name}], pass_users[{id, name,
 *       role_name, avatar_image}]}]}
 *   GET companyGuestManagerItem {id} -> {data{the record}, is_handle_person, is_bind_device}
 *   GET companyGuestManagerCheckCaptcha {id, captcha} -> 200; 423 when the password is wrong
 *   PUT companyGuestManagerPass {id, captcha, image_ids (upload ids), car_number (comma list, at most 5)}
 *       -> 200: the visitor is passed at the user's bound door, with the photos and plates
 *   GET companyGuestManagerQrcode {qrcode} -> {id, status}
 * A person handles a community's visitors when listed among its pass users; is_handle_person /
 * is_bind_device of a list answer the signed-in user's, of a record the user's for its community.
 * Refusals are code 400 with the reason: an unknown visitor or QR code, a visitor already passed or lapsed, a
 * release by someone not handling the community or without a bound device, more than 5 plates, an unknown photo.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public final class GuestApi {
    public static final int WAITING = 0;
    public static final int PASSED = 1;
    public static final int INVALID = 2;
    /** Codes of the answers the app tells apart. */
    public static final int WRONG_CAPTCHA = 423;
    private static final int REFUSED = 400;
    private static final int PAGE_SIZE = 10;
    private static final int MAX_PLATES = 5;
    private static final long DAY = 24 * 3600;

    private static final Map<StubServer, GuestApi> GUESTS = Collections.synchronizedMap(new WeakHashMap<>());

    private final StubServer server;
    private final Gson gson = new Gson();
    private final Map<Integer, Community> communities = new LinkedHashMap<>();
    private final Map<Integer, Guest> guests = new LinkedHashMap<>();
    /** user id -> the door the user's device is bound to. */
    private final Map<String, Door> boundDoors = new HashMap<>();
    private int nextId = 1;

    /** A community (project): its entrance doors and the staff who let visitors through. */
    public final class Community {
        public final int id;
        public final String name;
        final List<Door> doors = new ArrayList<>();
        /** user id -> pass user. */
        final Map<String, PassUser> passUsers = new LinkedHashMap<>();

        Community(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public Door addDoor(String name) {
            synchronized (GuestApi.this) {
                Door door = new Door(nextId++, name, this);
                doors.add(door);
                return door;
            }
        }

        /** Makes the user one of the staff who handle this community's visitors. */
        public void addPassUser(User user, String name, String roleName) {
            synchronized (GuestApi.this) {
                passUsers.put(user.id, new PassUser(Integer.parseInt(user.id), name, roleName));
            }
        }
    }

    /** An entrance door of a community. */
    public static final class Door {
        public final int id;
        public final String name;
        final transient Community community;

        Door(int id, String name, Community community) {
            this.id = id;
            this.name = name;
            this.community = community;
        }
    }

    private static final class PassUser {
        final int id;
        final String name;
        final String role_name;
        final String avatar_image = "";

        PassUser(int id, String name, String roleName) {
            this.id = id;
            this.name = name;
            this.role_name = roleName;
        }
    }

    /** A visitor record, under the keys the app reads. */
    public static final class Guest {
        public final int id;
        public int status = WAITING;
        public String client_name = "";
        public String user_phone = "";
        public String community_name;
        public String room_name = "";
        public String access_name = "";
        public int access_sex;
        public String access_person_number = "未指定";
        public String access_description = "";
        public String car_number = "";
        public String mobile_number = "";
        /** Seconds, as text. */
        public String predict_access_time;
        public String add_time;
        public String pass_time = "";
        public String pass_door_name = "";
        public String pass_user_name = "";
        public String pass_user_mobile = "";
        public List<PassImage> pass_images = new ArrayList<>();
        transient Community community;
        public transient String captcha;
        public transient String qrcode;
        public transient int passUserId;
        public transient int passDoorId;
        /** Upload ids of the release photos. */
        public transient List<String> imageIds = new ArrayList<>();

        Guest(int id) {
            this.id = id;
        }

        public int communityId() {
            return community.id;
        }

        public Guest visitor(String name, int sex, String mobileNumber) {
            access_name = name;
            access_sex = sex;
            mobile_number = mobileNumber;
            return this;
        }

        public Guest resident(String roomName, String clientName, String userPhone) {
            room_name = roomName;
            client_name = clientName;
            user_phone = userPhone;
            return this;
        }

        public Guest plates(String carNumber) {
            car_number = carNumber;
            return this;
        }

        /** Expected arrival, in seconds. */
        public Guest expected(long seconds) {
            predict_access_time = String.valueOf(seconds);
            return this;
        }

        public Guest status(int status) {
            this.status = status;
            return this;
        }
    }

    public static final class PassImage {
        public final String url;
        public final String thumb_image;

        PassImage(String url) {
            this.url = url;
            this.thumb_image = url;
        }
    }

    private GuestApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        GuestApi api = new GuestApi(server);
        GUESTS.put(server, api);
        server.on("GET", "companyGuestManagerPrioritizeShow", StubServer.SIGNED_IN, api::prioritizeShow);
        server.on("GET", "companyGuestManagerToDayList", StubServer.SIGNED_IN, api::todayList);
        server.on("GET", "companyGuestManagerList", StubServer.SIGNED_IN, api::list);
        server.on("GET", "companyGuestManagerCommunity", StubServer.SIGNED_IN, api::communities);
        server.on("GET", "companyGuestManagerItem", StubServer.SIGNED_IN, api::item);
        server.on("GET", "companyGuestManagerCheckCaptcha", StubServer.SIGNED_IN, api::checkCaptcha);
        server.on("PUT", "companyGuestManagerPass", StubServer.SIGNED_IN, api::pass);
        server.on("GET", "companyGuestManagerQrcode", StubServer.SIGNED_IN, api::qrcode);
    }

    /** The visitor management of a server. */
    public static GuestApi of(StubServer server) {
        return GUESTS.get(server);
    }

    // ---- state (test hooks and other areas)

    public synchronized Community addCommunity(String name) {
        Community c = new Community(nextId++, name);
        communities.put(c.id, c);
        return c;
    }

    /** Binds the user's device to a door: the user can then let visitors of its community through. */
    public synchronized void bindDevice(User user, Door door) {
        boundDoors.put(user.id, door);
    }

    /** A new waiting visitor of the community, expected now, with a 4-digit temporary password. */
    public synchronized Guest addGuest(Community community, String captcha) {
        Guest g = new Guest(nextId++);
        g.community = community;
        g.community_name = community.name;
        g.captcha = captcha;
        g.qrcode = "guest-" + g.id + "-" + captcha;
        long now = System.currentTimeMillis();
        g.predict_access_time = String.valueOf(now / 1000);
        g.add_time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(now));
        guests.put(g.id, g);
        return g;
    }

    public synchronized Guest guest(int id) {
        return guests.get(id);
    }

    /** Lets a waiting visitor through as the user (a pass user of its community, with a bound device) does. */
    public synchronized void release(Guest g, User user) {
        if (!handles(user, g) || !bound(user, g)) {
            throw new IllegalArgumentException("the user does not let this community's visitors through");
        }
        release(g, user, new ArrayList<String>(), new ArrayList<PassImage>(), splitList(g.car_number));
    }

    private void release(Guest g, User user, List<String> imageIds, List<PassImage> images, List<String> plates) {
        Door door = boundDoors.get(user.id);
        PassUser passUser = g.community.passUsers.get(user.id);
        g.status = PASSED;
        g.pass_time = String.valueOf(System.currentTimeMillis() / 1000);
        g.passDoorId = door.id;
        g.pass_door_name = door.name;
        g.passUserId = passUser.id;
        g.pass_user_name = passUser.name;
        g.pass_user_mobile = user.username;
        g.imageIds = imageIds;
        g.pass_images = images;
        g.car_number = String.join("、", plates);
    }

    // ---- endpoints

    private synchronized Object prioritizeShow(Call call) {
        JsonArray wait = new JsonArray();
        JsonArray passed = new JsonArray();
        JsonArray invalid = new JsonArray();
        for (Guest g : guests.values()) {
            if (isToday(g)) {
                (g.status == WAITING ? wait : g.status == PASSED ? passed : invalid).add(g.id);
            }
        }
        JsonObject stat = new JsonObject();
        stat.add("is_wait", wait);
        stat.add("is_pass", passed);
        stat.add("is_invalid", invalid);
        JsonObject item = new JsonObject();
        item.addProperty("status", wait.size() > 0 ? WAITING : passed.size() > 0 ? PASSED : invalid.size() > 0 ? INVALID : WAITING);
        item.addProperty("is_handle_person", handles(call.user) ? 1 : 0);
        item.addProperty("is_bind_device", boundDoors.containsKey(call.user.id) ? 1 : 0);
        item.add("stat_group", stat);
        return item;
    }

    private synchronized Object todayList(Call call) {
        int status = intParam(call, "status", WAITING);
        List<Guest> found = new ArrayList<>();
        for (Guest g : newestFirst()) {
            if (isToday(g) && g.status == status) {
                found.add(g);
            }
        }
        JsonObject item = new JsonObject();
        item.add("items", items(call.user, page(found, intParam(call, "page", 1))));
        item.addProperty("is_handle_person", handles(call.user) ? 1 : 0);
        return item;
    }

    private synchronized Object list(Call call) {
        boolean today = "0".equals(call.param("get_type"));
        String search = trimmed(call.param("search"));
        String communityId = trimmed(call.param("community_id"));
        List<String> statuses = splitList(call.param("status"));
        long start = longParam(call, "start_time");
        long end = longParam(call, "end_time");
        String passUserId = trimmed(call.param("pass_user_id"));
        String passDoorId = trimmed(call.param("pass_door_id"));
        List<Guest> found = new ArrayList<>();
        for (Guest g : newestFirst()) {
            long expected = Long.parseLong(g.predict_access_time);
            if ((today && !isToday(g))
                    || (!search.isEmpty() && !matches(g, search))
                    || (!communityId.isEmpty() && !communityId.equals(String.valueOf(g.community.id)))
                    || (!statuses.isEmpty() && !statuses.contains(String.valueOf(g.status)))
                    || (start > 0 && expected < start)
                    || (end > 0 && expected >= end + DAY)
                    || (!passUserId.isEmpty() && !passUserId.equals(String.valueOf(g.passUserId)))
                    || (!passDoorId.isEmpty() && !passDoorId.equals(String.valueOf(g.passDoorId)))) {
                continue;
            }
            found.add(g);
        }
        int page = Math.max(1, intParam(call, "page", 1));
        JsonObject pageJson = new JsonObject();
        pageJson.addProperty("current_page", page);
        pageJson.addProperty("total", Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        JsonObject item = new JsonObject();
        item.add("items", items(call.user, page(found, page)));
        item.add("page", pageJson);
        item.addProperty("is_handle_person", handles(call.user) ? 1 : 0);
        item.addProperty("is_bind_device", boundDoors.containsKey(call.user.id) ? 1 : 0);
        return item;
    }

    private synchronized Object communities(Call call) {
        JsonArray items = new JsonArray();
        for (Community c : communities.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("name", c.name);
            o.add("pass_doors", gson.toJsonTree(c.doors));
            o.add("pass_users", gson.toJsonTree(new ArrayList<>(c.passUsers.values())));
            items.add(o);
        }
        JsonObject item = new JsonObject();
        item.add("items", items);
        return item;
    }

    private synchronized Object item(Call call) {
        Guest g = find(call);
        JsonObject item = new JsonObject();
        item.add("data", gson.toJsonTree(g));
        item.addProperty("is_handle_person", handles(call.user, g) ? 1 : 0);
        item.addProperty("is_bind_device", bound(call.user, g) ? 1 : 0);
        return item;
    }

    private synchronized Object checkCaptcha(Call call) {
        checkWaiting(find(call), call.param("captcha"));
        return null;
    }

    private synchronized Object pass(Call call) {
        Guest g = find(call);
        checkWaiting(g, call.param("captcha"));
        if (!handles(call.user, g) || !bound(call.user, g)) {
            throw ApiError.code(REFUSED, "当前设备尚未与社区入口关联，无法执行放行操作");
        }
        List<String> plates = splitList(call.param("car_number"));
        if (plates.size() > MAX_PLATES) {
            throw ApiError.code(REFUSED, "最多只能添加5个车牌号");
        }
        List<String> imageIds = new ArrayList<>();
        List<PassImage> images = new ArrayList<>();
        UploadApi uploads = UploadApi.of(server);
        for (String id : splitList(call.param("image_ids"))) {
            String url = uploads == null ? null : uploads.url(id);
            if (url == null) {
                throw ApiError.code(REFUSED, "图片不存在");
            }
            imageIds.add(id);
            images.add(new PassImage(url));
        }
        release(g, call.user, imageIds, images, plates);
        return null;
    }

    private synchronized Object qrcode(Call call) {
        String code = trimmed(call.param("qrcode"));
        for (Guest g : guests.values()) {
            if (code.equals(g.qrcode)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", g.id);
                item.addProperty("status", g.status);
                return item;
            }
        }
        throw ApiError.code(REFUSED, "无效的二维码");
    }

    // ---- helpers

    private Guest find(Call call) {
        Guest g = null;
        try {
            g = guests.get(Integer.parseInt(trimmed(call.param("id"))));
        } catch (NumberFormatException ignored) {
            // no such visitor
        }
        if (g == null) {
            throw ApiError.code(REFUSED, "访客不存在");
        }
        return g;
    }

    private static void checkWaiting(Guest g, String captcha) {
        if (g.status == PASSED) {
            throw ApiError.code(REFUSED, "该访客已放行");
        }
        if (g.status == INVALID) {
            throw ApiError.code(REFUSED, "该访客登记已失效");
        }
        if (captcha == null || !captcha.equals(g.captcha)) {
            throw ApiError.code(WRONG_CAPTCHA, "临时密码错误");
        }
    }

    private boolean handles(User user) {
        for (Community c : communities.values()) {
            if (c.passUsers.containsKey(user.id)) {
                return true;
            }
        }
        return false;
    }

    private boolean handles(User user, Guest g) {
        return g.community.passUsers.containsKey(user.id);
    }

    private boolean bound(User user, Guest g) {
        Door door = boundDoors.get(user.id);
        return door != null && door.community == g.community;
    }

    private JsonArray items(User user, List<Guest> list) {
        JsonArray items = new JsonArray();
        for (Guest g : list) {
            JsonObject o = gson.toJsonTree(g).getAsJsonObject();
            o.addProperty("is_handle_person", handles(user, g) ? 1 : 0);
            o.addProperty("is_bind_device", bound(user, g) ? 1 : 0);
            items.add(o);
        }
        return items;
    }

    private List<Guest> newestFirst() {
        List<Guest> list = new ArrayList<>(guests.values());
        Collections.reverse(list);
        return list;
    }

    private static List<Guest> page(List<Guest> list, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    private static boolean isToday(Guest g) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(Long.parseLong(g.predict_access_time) * 1000);
        Calendar now = Calendar.getInstance();
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean matches(Guest g, String search) {
        String s = search.toUpperCase(Locale.ROOT);
        for (String field : Arrays.asList(g.room_name, g.access_name, g.client_name, g.mobile_number, g.car_number, g.community_name)) {
            if (field != null && field.toUpperCase(Locale.ROOT).contains(s)) {
                return true;
            }
        }
        return false;
    }

    /** The parts of a list sent comma-separated (or "、"-separated, as plates are shown), empties dropped. */
    private static List<String> splitList(String value) {
        List<String> list = new ArrayList<>();
        if (value != null) {
            for (String part : value.split("[,、]")) {
                if (!part.trim().isEmpty()) {
                    list.add(part.trim());
                }
            }
        }
        return list;
    }

    private static String trimmed(String value) {
        return value == null ? "" : value.trim();
    }

    private static int intParam(Call call, String key, int fallback) {
        try {
            return Integer.parseInt(trimmed(call.param(key)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long longParam(Call call, String key) {
        try {
            return Long.parseLong(trimmed(call.param(key)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
