/*
 * Stand-in back-end (stubs/ server): the endpoints of the app's start, sign-in and main shell, from the Store's
 * users, companies and codes, and from this file's own state per server (splash and version settings, the
 * users' chat sessions and work-notice summaries):
 *   GET  splash {client_id}: client_id "2" -> SplashNewBean{content_img, jump_switch(0/1), updated_at, wait_time},
 *        none -> SplashBean{logo_img, content_img, timeout, jump_switch(true/false)} (images are served files);
 *   POST companyCaptcha {username [, code]} -> CommonResponse: sends an SMS code to a known mobile number; after
 *        Store.CODES_BEFORE_IMAGE_CAPTCHA codes the next one needs the image captcha's text in `code` (414);
 *   GET  imageCaptcha {username} -> CaptchaBean{base_image}: a new captcha for that number, as a PNG data URL;
 *   POST companyMobileLogin {username, code} / companyPasswordLogin {username (mobile or account name), password}
 *        -> PasswordLoginBean{token{user_token, expires_in, refresh_token}, user_info, push{push_tag, push_alias},
 *        is_multi_company, company_list[{id, company_name}]};
 *   POST companyLogin {username, code} -> LoginBean{user_token, expires_in, refresh_token, user_info}: the older
 *        sign-in, whose screen tells its user that the code is DEFAULT_LOGIN_CODE; the last SMS code works too;
 *   PUT  companyBindCompany {id} -> BindCompanyBean{user_info, push}: the company the user works in now;
 *   GET  companyNewContentStat -> RedPointBean{bottom_menu{work_count, contact_count, my_info_count},
 *        work_menu{<module>_count: ids with new content (NewContentApi)}, user_info, push, isGq (the field)};
 *   GET  companyWorkMenu -> HomeWorkBean{menus[{name, image_url (a served placeholder icon), count (new items of the
 *        menu's module)}], show_more, guest_menu_attr{is_open, url}};
 *   GET  companyDoorKeys -> DoorKeysBean{ad{image_url, url}, items[]} (no keys here: the door area's own);
 *   GET  appVersion / appNewestVersion {app_id} -> APPInfoBean{name, version, version_title, version_desc,
 *        update_url, auto_update};
 *   GET  companySessionList -> SessionListHomeBean{work_notice{is_show, unread_count, content, add_time},
 *        items[{session_user_id, session_user_name, avatar_image, content, add_time, unread_count}]}, newest first;
 *   DELETE companyChatSession {session_user_id} -> CommonResponse: removes that session from the user's list;
 *   GET  companyWorkNoticeIndex -> WorkNoticeIndexBean{is_show, unread_count, data{add_time}}.
 * A refused request is an envelope with code 400 and the reason (414 for the image captcha).
 * Other areas feed the sessions through of(server): message(from, to, content) when a chat message is stored,
 * read(user, otherId) when the user opens that chat, workNotice(user, ...) for the work-notice entry; other sign-ins
 * answer with loginAnswer(user).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

public final class StartApi {
    /** The code the older sign-in (companyLogin) takes, as its screen tells the user after a code is asked for. */
    public static final String DEFAULT_LOGIN_CODE = "123456";
    /** The work grid's menus in order, each routed by name in the app. */
    public static final String[] WORK_MENUS = {"投诉建议", "小区报修", "审批", "任务", "小区公告", "企业公告",
            "入住管理", "访客授权", "访客管理", "建议统计", "报修统计", "企业头条"};

    private static final Map<StubServer, StartApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());
    /** work_menu list -> NewContentApi module. */
    private static final String[][] WORK_MODULES = {{"approval_count", "approval"}, {"complaint_count", "complaint"},
            {"repair_count", "repair"}, {"bulletin_count", "bulletin"}, {"report_count", "report"},
            {"task_count", "task"}, {"join_community_count", "join_community"},
            {"business_bulletin_count", "business_bulletin"}, {"business_news_count", "business_news"}};
    /** Work grid menu -> the module whose new items its badge counts. */
    private static final Map<String, String> MENU_MODULES = new HashMap<>();

    static {
        MENU_MODULES.put("投诉建议", "complaint");
        MENU_MODULES.put("小区报修", "repair");
        MENU_MODULES.put("审批", "approval");
        MENU_MODULES.put("任务", "task");
        MENU_MODULES.put("小区公告", "bulletin");
        MENU_MODULES.put("企业公告", "business_bulletin");
        MENU_MODULES.put("入住管理", "join_community");
        MENU_MODULES.put("企业头条", "business_news");
    }

    private final StubServer server;
    private final Store store;

    // ---- settings (open for tests and other areas)

    /** Splash: seconds the splash waits, whether it may be skipped, and when it last changed (seconds). */
    public int splashWaitTime = 3;
    public boolean splashJumpSwitch = true;
    public long splashUpdatedAt = Store.now();
    /** The newest app version (an integer as text, compared with the app's version code) and its update. */
    public String appVersion = "1";
    public String appVersionTitle = "";
    public String appVersionDesc = "";
    public String appUpdateUrl = "";
    /** 0: the update may be skipped; 1: it is forced. */
    public int appAutoUpdate;
    /** The work grid: "更多" cell, and whether 访客管理 opens the native screen (1) or this page. */
    public int showMore;
    public int guestMenuOpen = 1;
    public String guestMenuUrl = "";
    /** The anniversary theme that companyNewContentStat's isGq turns on (its themed door-success screen). */
    public boolean isGq;
    /** user id -> the work grid's menus of that user (WORK_MENUS when not set). */
    public final Map<String, List<String>> workMenus = new HashMap<>();

    /** Menu name -> URL of its icon (a plain placeholder, stored as a served file on first use). */
    private final Map<String, String> menuIcons = new HashMap<>();
    private String splashContentUrl;
    private String splashLogoUrl;
    /** owner user id -> other user id -> session, in insertion order. */
    private final Map<String, Map<String, Session>> sessions = new HashMap<>();
    private final Map<String, WorkNotice> workNotices = new HashMap<>();

    /** One chat session as its owner sees it. */
    public static final class Session {
        public final String otherUserId;
        public String content;
        /** Seconds. */
        public long addTime;
        public int unreadCount;

        Session(String otherUserId) {
            this.otherUserId = otherUserId;
        }
    }

    /** The work-notice entry of a user's message list. */
    public static final class WorkNotice {
        public final String content;
        public final long addTime;
        public final int unreadCount;

        WorkNotice(String content, long addTime, int unreadCount) {
            this.content = content;
            this.addTime = addTime;
            this.unreadCount = unreadCount;
        }
    }

    private StartApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    static void register(StubServer server) {
        StartApi api = new StartApi(server);
        APIS.put(server, api);
        server.on("GET", "splash", api::splash);
        server.on("POST", "companyCaptcha", api::captcha);
        server.on("GET", "imageCaptcha", api::imageCaptcha);
        server.on("POST", "companyMobileLogin", api::mobileLogin);
        server.on("POST", "companyPasswordLogin", api::passwordLogin);
        server.on("POST", "companyLogin", api::login);
        server.on("PUT", "companyBindCompany", StubServer.SIGNED_IN, api::bindCompany);
        server.on("GET", "companyNewContentStat", StubServer.SIGNED_IN, api::newContentStat);
        server.on("GET", "companyWorkMenu", StubServer.SIGNED_IN, api::workMenu);
        server.on("GET", "companyDoorKeys", StubServer.SIGNED_IN, api::doorKeys);
        server.on("GET", "appVersion", api::appVersion);
        server.on("GET", "appNewestVersion", api::appVersion);
        server.on("GET", "companySessionList", StubServer.SIGNED_IN, api::sessionList);
        server.on("DELETE", "companyChatSession", StubServer.SIGNED_IN, api::deleteSession);
        server.on("GET", "companyWorkNoticeIndex", StubServer.SIGNED_IN, api::workNoticeIndex);
    }

    /** The start endpoints' state of a server. */
    public static StartApi of(StubServer server) {
        return APIS.get(server);
    }

    // ---- sessions (fed by the chat area)

    /** A chat message from one user to another: both see the session with it; the receiver has one more unread. */
    public synchronized void message(User from, User to, String content) {
        long time = Store.now();
        Session mine = session(from.id, to.id);
        mine.content = content;
        mine.addTime = time;
        Session theirs = session(to.id, from.id);
        theirs.content = content;
        theirs.addTime = time;
        theirs.unreadCount++;
    }

    /** The user has read the chat with the other user. */
    public synchronized void read(User user, String otherUserId) {
        Map<String, Session> own = sessions.get(user.id);
        if (own != null && own.containsKey(otherUserId)) {
            own.get(otherUserId).unreadCount = 0;
        }
    }

    /** The user's sessions, newest first. */
    public synchronized List<Session> sessions(User user) {
        List<Session> list = new ArrayList<>(sessions.getOrDefault(user.id, new LinkedHashMap<>()).values());
        list.sort((a, b) -> Long.compare(b.addTime, a.addTime));
        return list;
    }

    /** Sets the work-notice entry of the user's message list (null content: none shown). */
    public synchronized void workNotice(User user, String content, long addTime, int unreadCount) {
        if (content == null) {
            workNotices.remove(user.id);
        } else {
            workNotices.put(user.id, new WorkNotice(content, addTime, unreadCount));
        }
    }

    private Session session(String ownerId, String otherId) {
        return sessions.computeIfAbsent(ownerId, k -> new LinkedHashMap<>()).computeIfAbsent(otherId, Session::new);
    }

    // ---- splash and version

    private synchronized Object splash(Call call) {
        if (splashContentUrl == null) {
            splashContentUrl = UploadApi.of(server).store("splash_content.png", placeholderPng(360, 640, 0xFF3F8EFC)).url;
            splashLogoUrl = UploadApi.of(server).store("splash_logo.png", placeholderPng(120, 120, 0xFFFFFFFF)).url;
        }
        JsonObject o = new JsonObject();
        o.addProperty("content_img", splashContentUrl);
        if ("2".equals(call.param("client_id"))) {
            o.addProperty("jump_switch", splashJumpSwitch ? 1 : 0);
            o.addProperty("updated_at", String.valueOf(splashUpdatedAt));
            o.addProperty("wait_time", splashWaitTime);
        } else {
            o.addProperty("logo_img", splashLogoUrl);
            o.addProperty("timeout", splashWaitTime);
            o.addProperty("jump_switch", splashJumpSwitch);
        }
        return o;
    }

    private synchronized Object appVersion(Call call) {
        JsonObject o = new JsonObject();
        o.addProperty("name", "app");
        o.addProperty("version", appVersion);
        o.addProperty("version_title", appVersionTitle);
        o.addProperty("version_desc", appVersionDesc);
        o.addProperty("update_url", appUpdateUrl);
        o.addProperty("auto_update", appAutoUpdate);
        return o;
    }

    // ---- codes

    private Object captcha(Call call) {
        String mobile = call.param("username");
        if (userByMobile(mobile) == null) {
            throw ApiError.code(400, "该手机号码未注册");
        }
        mobile = mobile.trim();
        if (store.needsImageCaptcha(mobile)) {
            String text = call.param("code");
            if (text == null || text.isEmpty()) {
                throw ApiError.code(414, "请输入图形验证码");
            }
            if (!store.useImageCaptcha(mobile, text)) {
                throw ApiError.code(414, "图形验证码错误");
            }
        }
        store.sendSmsCode(mobile);
        return null;
    }

    private Object imageCaptcha(Call call) {
        String mobile = call.param("username");
        if (mobile == null || mobile.isEmpty()) {
            throw ApiError.code(400, "请输入手机号码");
        }
        JsonObject o = new JsonObject();
        o.addProperty("base_image", "data:image/png;base64,"
                + Base64.getEncoder().encodeToString(captchaPng(store.newImageCaptcha(mobile))));
        return o;
    }

    // ---- sign-in

    private Object mobileLogin(Call call) {
        User user = userByMobile(call.param("username"));
        if (user == null) {
            throw ApiError.code(400, "该手机号码未注册");
        }
        if (!store.useSmsCode(user.mobileNumber, call.param("code"))) {
            throw ApiError.code(400, "验证码错误");
        }
        return loginAnswer(user);
    }

    private Object passwordLogin(Call call) {
        User user = store.findUser(call.param("username"));
        String password = call.param("password");
        if (user == null || user.password == null || !user.password.equals(password)) {
            throw ApiError.code(400, "用户名或密码错误");
        }
        return loginAnswer(user);
    }

    private Object login(Call call) {
        User user = userByMobile(call.param("username"));
        if (user == null) {
            throw ApiError.code(400, "该手机号码未注册");
        }
        String code = call.param("code");
        if (!DEFAULT_LOGIN_CODE.equals(code) && !store.useSmsCode(user.mobileNumber, code)) {
            throw ApiError.code(400, "验证码错误");
        }
        Store.UserTokens tokens = store.issueUserTokens(user);
        JsonObject o = new JsonObject();
        o.addProperty("user_token", tokens.user_token);
        o.addProperty("expires_in", String.valueOf(tokens.expires_in));
        o.addProperty("refresh_token", tokens.refresh_token);
        o.add("user_info", store.userInfo(user));
        return o;
    }

    /** The user whose mobile number this is (not an account name), null when none. */
    private User userByMobile(String mobile) {
        User user = store.findUser(mobile);
        return user != null && mobile.trim().equals(user.mobileNumber) ? user : null;
    }

    /** PasswordLoginBean: new tokens, the user, its push ids and, for several companies, the list to pick from. */
    JsonObject loginAnswer(User user) {
        Store.UserTokens tokens = store.issueUserTokens(user);
        JsonObject token = new JsonObject();
        token.addProperty("user_token", tokens.user_token);
        token.addProperty("expires_in", String.valueOf(tokens.expires_in));
        token.addProperty("refresh_token", tokens.refresh_token);
        JsonObject o = new JsonObject();
        o.add("token", token);
        o.add("user_info", store.userInfo(user));
        o.add("push", push(user));
        List<Store.Company> companies = store.companiesOf(user);
        o.addProperty("is_multi_company", companies.size() > 1 ? 1 : 0);
        JsonArray list = new JsonArray();
        for (Store.Company c : companies) {
            JsonObject item = new JsonObject();
            item.addProperty("id", c.id);
            item.addProperty("company_name", c.name);
            list.add(item);
        }
        o.add("company_list", list);
        return o;
    }

    private JsonObject push(User user) {
        JsonObject push = new JsonObject();
        push.addProperty("push_alias", user.pushAlias());
        push.addProperty("push_tag", "company_" + user.companyId);
        return push;
    }

    private Object bindCompany(Call call) {
        int id;
        try {
            id = Integer.parseInt(String.valueOf(call.param("id")).trim());
        } catch (NumberFormatException e) {
            id = -1;
        }
        synchronized (store) {
            if (!call.user.companyIds.contains(id)) {
                throw ApiError.code(400, "请选择正确的企业");
            }
            call.user.companyId = id;
        }
        JsonObject o = new JsonObject();
        o.add("user_info", store.userInfo(call.user));
        o.add("push", push(call.user));
        return o;
    }

    // ---- main shell

    private Object newContentStat(Call call) {
        NewContentApi markers = NewContentApi.of(server);
        JsonObject workMenu = new JsonObject();
        int workCount = 0;
        for (String[] m : WORK_MODULES) {
            JsonArray ids = new JsonArray();
            if (markers != null) {
                for (Integer id : markers.ids(call.user.id, m[1])) {
                    ids.add(id);
                }
            }
            workCount += ids.size();
            workMenu.add(m[0], ids);
        }
        JsonObject bottom = new JsonObject();
        bottom.addProperty("work_count", workCount);
        bottom.addProperty("contact_count", 0);
        bottom.addProperty("my_info_count", 0);
        JsonObject o = new JsonObject();
        o.add("bottom_menu", bottom);
        o.add("work_menu", workMenu);
        o.add("user_info", store.userInfo(call.user));
        o.add("push", push(call.user));
        o.addProperty("isGq", isGq);
        return o;
    }

    private synchronized Object workMenu(Call call) {
        NewContentApi markers = NewContentApi.of(server);
        JsonArray menus = new JsonArray();
        List<String> names = workMenus.containsKey(call.user.id) ? workMenus.get(call.user.id) : List.of(WORK_MENUS);
        for (String name : names) {
            String module = MENU_MODULES.get(name);
            JsonObject menu = new JsonObject();
            menu.addProperty("name", name);
            menu.addProperty("image_url", menuIcon(name));
            menu.addProperty("count", module == null || markers == null ? 0 : markers.ids(call.user.id, module).size());
            menus.add(menu);
        }
        JsonObject guest = new JsonObject();
        guest.addProperty("is_open", guestMenuOpen);
        guest.addProperty("url", guestMenuUrl);
        JsonObject o = new JsonObject();
        o.add("menus", menus);
        o.addProperty("show_more", showMore);
        o.add("guest_menu_attr", guest);
        return o;
    }

    private String menuIcon(String name) {
        String url = menuIcons.get(name);
        if (url == null) {
            int[] colours = {0xFF3F8EFC, 0xFFFF8A3D, 0xFF2BC48A, 0xFF9B6CF0, 0xFFF2B705, 0xFFEF5B5B};
            url = UploadApi.of(server).store("menu_" + menuIcons.size() + ".png",
                    placeholderPng(96, 96, colours[menuIcons.size() % colours.length])).url;
            menuIcons.put(name, url);
        }
        return url;
    }

    private Object doorKeys(Call call) {
        JsonObject ad = new JsonObject();
        ad.addProperty("image_url", "");
        ad.addProperty("url", "");
        JsonObject o = new JsonObject();
        o.add("ad", ad);
        o.add("items", new JsonArray());
        return o;
    }

    private synchronized Object sessionList(Call call) {
        JsonArray items = new JsonArray();
        for (Session s : sessions(call.user)) {
            User other = store.user(s.otherUserId);
            JsonObject item = new JsonObject();
            item.addProperty("session_user_id", Integer.parseInt(s.otherUserId));
            item.addProperty("session_user_name", other == null ? "" : other.name);
            item.addProperty("avatar_image", other == null ? "" : other.avatarImage);
            item.addProperty("content", s.content);
            item.addProperty("add_time", String.valueOf(s.addTime));
            item.addProperty("unread_count", s.unreadCount);
            items.add(item);
        }
        WorkNotice notice = workNotices.get(call.user.id);
        JsonObject work = new JsonObject();
        work.addProperty("is_show", notice == null ? 0 : 1);
        work.addProperty("unread_count", notice == null ? 0 : notice.unreadCount);
        work.addProperty("content", notice == null ? "" : notice.content);
        work.addProperty("add_time", notice == null ? "" : String.valueOf(notice.addTime));
        JsonObject o = new JsonObject();
        o.add("work_notice", work);
        o.add("items", items);
        return o;
    }

    private synchronized Object deleteSession(Call call) {
        String other = call.param("session_user_id");
        Map<String, Session> own = sessions.get(call.user.id);
        if (other == null || own == null || own.remove(other.trim()) == null) {
            throw ApiError.code(400, "会话不存在");
        }
        return null;
    }

    private synchronized Object workNoticeIndex(Call call) {
        WorkNotice notice = workNotices.get(call.user.id);
        JsonObject data = new JsonObject();
        data.addProperty("add_time", notice == null ? "" : String.valueOf(notice.addTime));
        JsonObject o = new JsonObject();
        o.addProperty("is_show", notice == null ? 0 : 1);
        o.addProperty("unread_count", notice == null ? 0 : notice.unreadCount);
        o.add("data", data);
        return o;
    }

    // ---- images

    /** A plain one-colour PNG (the splash placeholders). */
    private static byte[] placeholderPng(int width, int height, int argb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, argb);
            }
        }
        return png(image);
    }

    /** The captcha text drawn with the glyphs below (no system fonts needed), each letter shifted a little, with noise. */
    private static byte[] captchaPng(String text) {
        int scale = 3;
        int width = 12 + text.length() * 6 * scale;
        int height = 7 * scale + 16;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Random random = new Random();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, random.nextInt(12) == 0 ? 0xB0B0B0 : 0xF2F2F2);
            }
        }
        for (int i = 0; i < text.length(); i++) {
            String glyph = GLYPHS.get(text.charAt(i));
            int left = 6 + i * 6 * scale;
            int top = 4 + random.nextInt(9);
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if (glyph.charAt(row * 5 + col) == '#') {
                        for (int dy = 0; dy < scale; dy++) {
                            for (int dx = 0; dx < scale; dx++) {
                                image.setRGB(left + col * scale + dx, top + row * scale + dy, 0x2B4C7E);
                            }
                        }
                    }
                }
            }
        }
        return png(image);
    }

    private static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 5x7 glyphs of the captcha characters, row by row. */
    private static final Map<Character, String> GLYPHS = new HashMap<>();

    static {
        String[] glyphs = {
                "A.###.#...##...#######...##...##...#", "B####.#...##...#####.#...##...#####.",
                "C.###.#...##....#....#....#...#.###.", "D####.#...##...##...##...##...#####.",
                "E######....#....####.#....#....#####", "F######....#....####.#....#....#....",
                "G.###.#...##....#.####...##...#.####", "H#...##...##...#######...##...##...#",
                "J..###...#....#....#....#.#..#..##..", "K#...##..#.#.#..##...#.#..#..#.#...#",
                "L#....#....#....#....#....#....#####", "M#...###.###.#.##.#.##...##...##...#",
                "N#...##...###..##.#.##..###...##...#", "P####.#...##...#####.#....#....#....",
                "Q.###.#...##...##...##.#.##..#..##.#", "R####.#...##...#####.#.#..#..#.#...#",
                "S.#####....#.....###.....#....#####.", "T#####..#....#....#....#....#....#..",
                "U#...##...##...##...##...##...#.###.", "V#...##...##...##...##...#.#.#...#..",
                "W#...##...##...##.#.##.#.##.#.#.#.#.", "X#...##...#.#.#...#...#.#.#...##...#",
                "Y#...##...#.#.#...#....#....#....#..", "Z#####....#...#...#...#...#....#####",
                "2.###.#...#....#...#...#...#...#####", "3#####...#...#.....#.....##...#.###.",
                "4...#...##..#.#.#..#.#####...#....#.", "5######....####.....#....##...#.###.",
                "6..##..#...#....####.#...##...#.###.", "7#####....#...#...#...#....#....#...",
                "8.###.#...##...#.###.#...##...#.###.", "9.###.#...##...#.####....#...#..##.."};
        for (String g : glyphs) {
            GLYPHS.put(g.charAt(0), g.substring(1));
        }
    }
}
