/*
 * Stand-in back-end (stubs/ server): door access, kept per server: each user's door keys (the locks the user may
 * open: lock and gate names, the lock's serial dev_sn, its mac and type, the key's ekey and last day), the
 * openings the app reports, and the keys users share with their guests.
 *   GET  companyDoorKeys {} -> DoorKeysBean{ad{image_url, url} (the door-open ad, setAd), items[{id, lock_name,
 *        gard_name, dev_sn, dev_mac, dev_type, ekey, end_time (yyyy-MM-dd), key[]}]}: the signed-in user's keys
 *        (`key`, the words of the app's own BLE lock protocol, is left empty: these locks open through the door
 *        SDK); code 500 while the key service is set down;
 *   POST companyDoorRecord {id} -> 200: an opening with one of the user's keys (400 for any other key);
 *   POST companyShareDoorAuth {id (key ids, comma list), time (expiry, seconds)} -> ShareDoorAuthBean{title, desc,
 *        url}: the share is held (400 with no key, a key that is not the user's, an expiry already past or after
 *        a key's last day); its url serves a page naming the doors and the expiry, under /door-share/<token>.
 * The keys are this area's own (StartApi's companyDoorKeys answers none): DoorApi registers after StartApi.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class DoorApi {
    private static final int REFUSED = 400;
    private static final Map<StubServer, DoorApi> DOORS = Collections.synchronizedMap(new WeakHashMap<>());

    private final StubServer server;
    private final Gson gson = new Gson();
    /** key id -> key. */
    private final Map<Integer, DoorKey> keys = new LinkedHashMap<>();
    private final List<Opening> openings = new ArrayList<>();
    /** token -> share. */
    private final Map<String, Share> shares = new LinkedHashMap<>();
    private int nextId = 1;
    private boolean keysDown;
    /** The ad the app shows after a door opens: its image and the page a tap on it opens ("" for none). */
    private String adImageUrl = "";
    private String adUrl = "";

    /** A door key of a user, under the keys the app reads. */
    public static final class DoorKey {
        public final int id;
        public final String lock_name;
        public String gard_name = "";
        public final String dev_sn;
        public String dev_mac;
        public int dev_type = 1;
        public String ekey;
        /** yyyy-MM-dd, the key's last day. */
        public String end_time;
        public final List<BigInteger> key = new ArrayList<>();
        final transient String userId;

        DoorKey(int id, String userId, String lockName, String devSn) {
            this.id = id;
            this.userId = userId;
            this.lock_name = lockName;
            this.dev_sn = devSn;
        }
    }

    /** An opening the app reported. */
    public static final class Opening {
        public final String userId;
        public final int keyId;
        public final long time;

        Opening(String userId, int keyId, long time) {
            this.userId = userId;
            this.keyId = keyId;
            this.time = time;
        }
    }

    /** Keys a user shared with a guest until `expiry` (seconds). */
    public static final class Share {
        public final String token;
        public final String userId;
        public final List<Integer> keyIds;
        public final long expiry;

        Share(String token, String userId, List<Integer> keyIds, long expiry) {
            this.token = token;
            this.userId = userId;
            this.keyIds = keyIds;
            this.expiry = expiry;
        }
    }

    private DoorApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        DoorApi api = new DoorApi(server);
        DOORS.put(server, api);
        server.on("GET", "companyDoorKeys", StubServer.SIGNED_IN, api::doorKeys);
        server.on("POST", "companyDoorRecord", StubServer.SIGNED_IN, api::record);
        server.on("POST", "companyShareDoorAuth", StubServer.SIGNED_IN, api::share);
        server.context("/door-share/", api::sharePage);
    }

    /** The door access of a server. */
    public static DoorApi of(StubServer server) {
        return DOORS.get(server);
    }

    // ---- state (test hooks)

    /** Gives the user a key to the lock whose serial (the name it advertises over Bluetooth) is devSn, for a year. */
    public synchronized DoorKey addKey(User user, String lockName, String devSn) {
        DoorKey k = new DoorKey(nextId++, user.id, lockName, devSn);
        k.dev_mac = String.format(Locale.ROOT, "C0:00:00:00:%02X:%02X", (k.id >> 8) & 0xff, k.id & 0xff);
        k.ekey = UUID.randomUUID().toString().replace("-", "");
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        k.end_time = day().format(end.getTime());
        keys.put(k.id, k);
        return k;
    }

    /** While down, companyDoorKeys answers code 500 (the key service is unavailable). */
    public synchronized void setKeysDown(boolean down) {
        keysDown = down;
    }

    /** The door-open ad that companyDoorKeys hands out: its image's URL and the page it links to. */
    public synchronized void setAd(String imageUrl, String url) {
        adImageUrl = imageUrl;
        adUrl = url;
    }

    public synchronized List<Opening> openings(User user) {
        List<Opening> list = new ArrayList<>();
        for (Opening o : openings) {
            if (o.userId.equals(user.id)) {
                list.add(o);
            }
        }
        return list;
    }

    public synchronized List<Share> shares(User user) {
        List<Share> list = new ArrayList<>();
        for (Share s : shares.values()) {
            if (s.userId.equals(user.id)) {
                list.add(s);
            }
        }
        return list;
    }

    // ---- endpoints

    private synchronized Object doorKeys(Call call) {
        if (keysDown) {
            throw ApiError.code(500, "钥匙服务暂不可用");
        }
        JsonArray items = new JsonArray();
        for (DoorKey k : keys.values()) {
            if (k.userId.equals(call.user.id)) {
                items.add(gson.toJsonTree(k));
            }
        }
        JsonObject ad = new JsonObject();
        ad.addProperty("image_url", adImageUrl);
        ad.addProperty("url", adUrl);
        JsonObject item = new JsonObject();
        item.add("ad", ad);
        item.add("items", items);
        return item;
    }

    private synchronized Object record(Call call) {
        DoorKey k = ownKey(call.user, call.param("id"));
        if (k == null) {
            throw ApiError.code(REFUSED, "钥匙不存在");
        }
        openings.add(new Opening(call.user.id, k.id, Store.now()));
        return null;
    }

    private synchronized Object share(Call call) {
        List<Integer> ids = new ArrayList<>();
        List<DoorKey> shared = new ArrayList<>();
        String idList = call.param("id");
        for (String id : idList == null ? new String[0] : idList.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            DoorKey k = ownKey(call.user, id);
            if (k == null) {
                throw ApiError.code(REFUSED, "钥匙不存在");
            }
            ids.add(k.id);
            shared.add(k);
        }
        if (ids.isEmpty()) {
            throw ApiError.code(REFUSED, "请选择要分享的钥匙");
        }
        long expiry;
        try {
            expiry = Long.parseLong(call.param("time").trim());
        } catch (RuntimeException e) {
            throw ApiError.code(REFUSED, "请选择钥匙有效期");
        }
        if (expiry < Store.now()) {
            throw ApiError.code(REFUSED, "钥匙有效期已过");
        }
        for (DoorKey k : shared) {
            if (expiry >= endOf(k)) {
                throw ApiError.code(REFUSED, "有效期超出了钥匙的有效期");
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        Share s = new Share(token, call.user.id, ids, expiry);
        shares.put(token, s);
        JsonObject item = new JsonObject();
        item.addProperty("title", "门禁钥匙分享");
        item.addProperty("desc", names(s) + "，有效期至" + until(s));
        item.addProperty("url", "http://127.0.0.1:" + server.port() + "/door-share/" + token);
        return item;
    }

    private void sharePage(HttpExchange ex) throws IOException {
        String token = ex.getRequestURI().getPath().substring("/door-share/".length());
        String body;
        int status;
        synchronized (this) {
            Share s = shares.get(token);
            if (s == null) {
                status = 404;
                body = "<html><body><p>分享不存在</p></body></html>";
            } else if (s.expiry < Store.now()) {
                status = 410;
                body = "<html><body><p>分享已过期</p></body></html>";
            } else {
                status = 200;
                body = "<html><body><h1>门禁钥匙分享</h1><p>" + names(s) + "</p><p>有效期至" + until(s) + "</p></body></html>";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- helpers

    private DoorKey ownKey(User user, String id) {
        try {
            DoorKey k = keys.get(Integer.parseInt(id == null ? "" : id.trim()));
            return k != null && k.userId.equals(user.id) ? k : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String names(Share s) {
        List<String> names = new ArrayList<>();
        for (int id : s.keyIds) {
            names.add(keys.get(id).lock_name);
        }
        return String.join("、", names);
    }

    private static String until(Share s) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(s.expiry * 1000));
    }

    /** The first second after a key's last day. */
    private static long endOf(DoorKey k) {
        try {
            return day().parse(k.end_time).getTime() / 1000 + 24 * 3600;
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }

    private static SimpleDateFormat day() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }
}
