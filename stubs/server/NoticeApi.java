/*
 * Stand-in back-end (stubs/ server): notices and news, kept per server.
 * Community notices (bulletins) are published by staff for one housing project (Communities) and read by its
 * residents (ResidenceApi's family members); each goes through an approval (ApprovalApi, type notice) when
 * approvers are set, else it is approved at once. Enterprise notices are sent to the company's staff (ContactsApi)
 * and read and commented on by them. News: enterprise headlines (a page per item, liked by staff) and community
 * news (an HTML body whose like button the app's page bridge answers).
 *   GET  companyBulletin {housing_project_id, page} -> NoticeBean{items[{id, title, text, time, add_time, file_count,
 *        is_read, approval_status, read_detail{count, read_count, unread_count}}], page{current_page, total}, stat[],
 *        can_handle, is_handle_person}, newest first, 10 a page;
 *   POST companyBulletin {title, content, files (upload ids "1,2,"), comment_switch, housing_project_id,
 *        effective_time (hours, 1..2400)} -> PublishNoticeToastBean{toast_message};
 *   GET  companyBulletinDetail {id, type} -> NoticeDetailBean (approval_status 0 checking, 1 approved, 2 refused;
 *        can_handle for its publisher; community_list; comment[] of residents; files[]);
 *   GET  companyBulletinRecommitData {id} -> BulletinRecommitBean{title, content, community_id, allow_comment,
 *        effective_time, files[{id, name, extension, size, url, preview_url}]};
 *   GET  companyBulletinReadDetail {id, type "1" read / "0" unread} -> ReadUnReadBean{items[{housing_name,
 *        read_count, send_count, clients[{client_name, room_name, avatar_url}]}]};
 *   GET  companyBusinessBulletin {page} -> NoticeBean of enterprise notices (is_read and stat for the user);
 *   GET  companyBusinessBulletinDetail {id} -> NoticeDetailBean; opening it marks it read for the user;
 *   POST companyBusinessBulletinComment {id, text} -> CommonResponse (code 400: no text, comments closed);
 *   GET  companyBusinessBulletinReadDetail {id, type "1" read / "0" unread} -> {list[{user_name, role_name,
 *        avatar_image}]};
 *   GET  companyBusinessNewsList {page} -> EnterpriseNewListBean{items[{id, name, title_image, add_time, like_count,
 *        comment_count, is_read, detail_url}], page, stat[]}; detail_url is the page /news/<id> (its script, given the user token by
 *        the app's setUserToken, marks the item read and likes it through /news/<id>/read and /news/<id>/like);
 *   POST companyBusinessNewsShare {id} -> ShareDoorAuthBean{title, desc, url};
 *   GET  companyNewsDetail {id} -> CommunityNewsDetailBean{html}: the body with a like button; the button's script
 *        calls the app's bridge imageListener: LikeToast() when the user has liked it already, else DoLike() and
 *        the like link (/news/like/<key>, one per user and item).
 * Unread markers (NewContentApi): modules "business_bulletin" and "business_news".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public final class NoticeApi {
    public static final String MODULE_BULLETIN = "business_bulletin";
    public static final String MODULE_NEWS = "business_news";
    /** approval_status of a community notice. */
    public static final int CHECKING = 0;
    public static final int APPROVED = 1;
    public static final int REFUSED = 2;
    private static final int PAGE_SIZE = 10;

    private static final Map<StubServer, NoticeApi> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    private final StubServer server;
    private final Map<Integer, Bulletin> bulletins = new LinkedHashMap<>();
    private final Map<Integer, News> news = new LinkedHashMap<>();
    /** Like links of community news: key -> {news id, user id}. */
    private final Map<String, String[]> likeKeys = new HashMap<>();
    private final List<String> approverIds = new ArrayList<>();
    private int nextBulletinId = 1;
    private int nextNewsId = 1;

    /** A comment on a notice. */
    public static final class Comment {
        public final String name;
        public final String avatar;
        public final String roomName;
        public final String text;
        public final long time;

        Comment(String name, String avatar, String roomName, String text, long time) {
            this.name = name;
            this.avatar = avatar;
            this.roomName = roomName;
            this.text = text;
            this.time = time;
        }
    }

    /** A community notice (communityId > 0) or an enterprise notice (communityId 0). */
    public static final class Bulletin {
        public final int id;
        public final boolean enterprise;
        public final int communityId;
        public final String authorId;
        public final String authorName;
        public final String title;
        public final String content;
        public final String fileIds;
        public final boolean allowComment;
        public final int effectiveHours;
        public final long time;
        public int approvalStatus;
        public final List<Comment> comments = new ArrayList<>();
        /** Who has read it: user ids (enterprise) or resident member ids (community). */
        public final Set<String> readers = new LinkedHashSet<>();

        Bulletin(int id, boolean enterprise, int communityId, String authorId, String authorName, String title,
                 String content, String fileIds, boolean allowComment, int effectiveHours, long time) {
            this.id = id;
            this.enterprise = enterprise;
            this.communityId = communityId;
            this.authorId = authorId;
            this.authorName = authorName;
            this.title = title;
            this.content = content;
            this.fileIds = fileIds;
            this.allowComment = allowComment;
            this.effectiveHours = effectiveHours;
            this.time = time;
        }
    }

    /** A news item: an enterprise headline or a community news body. */
    public static final class News {
        public final int id;
        public final boolean enterprise;
        public final String title;
        public final String body;
        public final long time;
        public final Set<String> likers = new LinkedHashSet<>();
        public final Set<String> readers = new LinkedHashSet<>();

        News(int id, boolean enterprise, String title, String body, long time) {
            this.id = id;
            this.enterprise = enterprise;
            this.title = title;
            this.body = body;
            this.time = time;
        }
    }

    private NoticeApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        NoticeApi api = new NoticeApi(server);
        ALL.put(server, api);
        int s = StubServer.SIGNED_IN;
        server.on("GET", "companyBulletin", s, api::bulletinList);
        server.on("POST", "companyBulletin", s, api::publish);
        server.on("GET", "companyBulletinDetail", s, api::bulletinDetail);
        server.on("GET", "companyBulletinRecommitData", s, api::recommitData);
        server.on("GET", "companyBulletinReadDetail", s, api::bulletinReadDetail);
        server.on("GET", "companyBusinessBulletin", s, api::businessList);
        server.on("GET", "companyBusinessBulletinDetail", s, api::businessDetail);
        server.on("POST", "companyBusinessBulletinComment", s, api::comment);
        server.on("GET", "companyBusinessBulletinReadDetail", s, api::businessReadDetail);
        server.on("GET", "companyBusinessNewsList", s, api::newsList);
        server.on("POST", "companyBusinessNewsShare", s, api::newsShare);
        server.on("GET", "companyNewsDetail", s, api::communityNewsDetail);
        server.context("/news/", api::servePage);
    }

    /** The notices and news of a server. */
    public static NoticeApi of(StubServer server) {
        return ALL.get(server);
    }

    // ---- set-up and other areas

    /** Community notices wait on these approvers in order (none: approved when published). */
    public synchronized void setApprovers(List<String> userIds) {
        approverIds.clear();
        approverIds.addAll(userIds);
    }

    /** An enterprise notice sent by the company's office (author) to every staff member, new for each. */
    public synchronized Bulletin addEnterpriseBulletin(User author, String title, String content, boolean allowComment) {
        return addEnterpriseBulletin(author, title, content, "", allowComment);
    }

    /** As above, with these upload ids ("1,2,") attached. */
    public synchronized Bulletin addEnterpriseBulletin(User author, String title, String content, String fileIds,
                                                       boolean allowComment) {
        Bulletin b = new Bulletin(nextBulletinId++, true, 0, author.id, nameOf(author.id), title, content, fileIds,
                allowComment, 0, Store.now());
        b.approvalStatus = APPROVED;
        bulletins.put(b.id, b);
        NewContentApi markers = NewContentApi.of(server);
        for (String userId : staffIds()) {
            if (markers != null && !userId.equals(author.id)) {
                markers.markNew(userId, MODULE_BULLETIN, b.id);
            }
        }
        return b;
    }

    /** A community notice as its publisher sent it; its approval_status is decided by the approval (approvalStatus). */
    public synchronized Bulletin addCommunityBulletin(User author, int communityId, String title, String content,
                                                      String fileIds, boolean allowComment, int hours) {
        Bulletin b = new Bulletin(nextBulletinId++, false, communityId, author.id, nameOf(author.id), title, content,
                fileIds == null ? "" : fileIds, allowComment, hours, Store.now());
        b.approvalStatus = approverIds.isEmpty() ? APPROVED : CHECKING;
        bulletins.put(b.id, b);
        return b;
    }

    public synchronized Bulletin bulletin(int id) {
        return bulletins.get(id);
    }

    /** The community notices of a project, newest first. */
    public synchronized List<Bulletin> communityBulletins(int communityId) {
        List<Bulletin> list = new ArrayList<>();
        for (Bulletin b : bulletins.values()) {
            if (!b.enterprise && b.communityId == communityId) {
                list.add(0, b);
            }
        }
        return list;
    }

    /** A resident (a ResidenceApi member id) read a community notice in the residents' app. */
    public synchronized void residentRead(int bulletinId, int memberId) {
        bulletins.get(bulletinId).readers.add(String.valueOf(memberId));
    }

    /** A resident's comment on a community notice. */
    public synchronized void residentComment(int bulletinId, String name, String roomName, String text) {
        bulletins.get(bulletinId).comments.add(new Comment(name, "", roomName, text, Store.now()));
    }

    /** An enterprise headline, new for every staff member. */
    public synchronized News addEnterpriseNews(String title, String body) {
        News n = new News(nextNewsId++, true, title, body, Store.now());
        news.put(n.id, n);
        NewContentApi markers = NewContentApi.of(server);
        for (String userId : staffIds()) {
            if (markers != null) {
                markers.markNew(userId, MODULE_NEWS, n.id);
            }
        }
        return n;
    }

    /** A community news item (the approval area links its news approvals to it by id). */
    public synchronized News addCommunityNews(String title, String body) {
        News n = new News(nextNewsId++, false, title, body, Store.now());
        news.put(n.id, n);
        return n;
    }

    public synchronized News news(int id) {
        return news.get(id);
    }

    /** Records a like; false when the user had liked it already. */
    public synchronized boolean like(int newsId, String userId) {
        return news.get(newsId).likers.add(userId);
    }

    // ---- community notices

    private synchronized Object bulletinList(Call call) {
        int communityId = intOf(call.param("housing_project_id"));
        Communities communities = Communities.of(server);
        if (communities == null || communities.name(communityId) == null) {
            throw ApiError.code(400, "请选择小区");
        }
        List<JsonObject> items = new ArrayList<>();
        for (Bulletin b : communityBulletins(communityId)) {
            items.add(listItem(b, call.user.id));
        }
        JsonObject answer = page(items, call.param("page"));
        answer.add("stat", new JsonArray());
        answer.addProperty("can_handle", 1);
        answer.addProperty("is_handle_person", 1);
        return answer;
    }

    private Object publish(Call call) {
        String title = call.param("title");
        String content = call.param("content");
        if (isEmpty(title)) {
            throw ApiError.code(400, "请输入公告标题");
        }
        if (isEmpty(content)) {
            throw ApiError.code(400, "请输入公告内容");
        }
        int hours = intOf(call.param("effective_time"));
        if (hours <= 0 || hours > 2400) {
            throw ApiError.code(400, "有效时长应为1到2400小时");
        }
        int communityId = intOf(call.param("housing_project_id"));
        Communities communities = Communities.of(server);
        if (communities == null || communities.name(communityId) == null) {
            throw ApiError.code(400, "请选择小区");
        }
        String fileIds = call.param("files");
        UploadApi uploads = UploadApi.of(server);
        List<UploadApi.StoredFile> files = uploads == null || isEmpty(fileIds) ? new ArrayList<>() : uploads.files(fileIds);
        if (files.size() > 9) {
            throw ApiError.code(400, "最多选择9个附件");
        }
        Bulletin b;
        List<String> approvers;
        synchronized (this) {
            b = new Bulletin(nextBulletinId++, false, communityId, call.user.id, nameOf(call.user.id), title,
                    content, isEmpty(fileIds) ? "" : fileIds, "1".equals(call.param("comment_switch")), hours, Store.now());
            approvers = new ArrayList<>(approverIds);
            b.approvalStatus = approvers.isEmpty() ? APPROVED : CHECKING;
            bulletins.put(b.id, b);
        }
        ApprovalApi approvals = ApprovalApi.of(server);
        if (!approvers.isEmpty() && approvals != null) {
            // Outside this object's lock: the approval calls back (decided) while holding its own.
            List<String[]> fields = new ArrayList<>();
            fields.add(new String[]{"公告标题", title});
            fields.add(new String[]{"公告内容", content});
            fields.add(new String[]{"发布小区", communities.name(communityId)});
            fields.add(new String[]{"有效时长", hours + "小时"});
            approvals.addApproval(ApprovalApi.TYPE_NOTICE, "小区公告", b.id, call.user.id, fields, "",
                    approvers, new ArrayList<>(), a -> decided(b, a.status));
        }
        JsonObject answer = new JsonObject();
        synchronized (this) {
            answer.addProperty("toast_message", b.approvalStatus == APPROVED ? "公告发布成功" : "公告已提交，等待审批");
        }
        return answer;
    }

    private synchronized void decided(Bulletin b, int approvalStatus) {
        b.approvalStatus = approvalStatus == ApprovalApi.AGREED ? APPROVED
                : approvalStatus == ApprovalApi.REFUSED ? REFUSED : b.approvalStatus;
    }

    private synchronized Object bulletinDetail(Call call) {
        Bulletin b = find(call.param("id"), false);
        JsonObject item = detail(b, call.user.id);
        item.addProperty("can_handle", b.authorId.equals(call.user.id) ? 1 : 0);
        item.addProperty("can_view_read_detail", 1);
        item.addProperty("allow_comment", 0);
        item.addProperty("can_comment", 0);
        JsonArray communityList = new JsonArray();
        Communities communities = Communities.of(server);
        for (Integer id : communities.ids()) {
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("name", communities.name(id));
            communityList.add(c);
        }
        item.add("community_list", communityList);
        return item;
    }

    private synchronized Object recommitData(Call call) {
        Bulletin b = find(call.param("id"), false);
        if (!b.authorId.equals(call.user.id)) {
            throw ApiError.code(400, "只能重新提交自己发布的公告");
        }
        JsonObject item = new JsonObject();
        item.addProperty("title", b.title);
        item.addProperty("content", b.content);
        item.addProperty("community_id", b.communityId);
        item.addProperty("allow_comment", b.allowComment ? 1 : 0);
        item.addProperty("effective_time", String.valueOf(b.effectiveHours));
        JsonArray files = new JsonArray();
        for (UploadApi.StoredFile f : files(b)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(f.id));
            o.addProperty("name", f.name);
            o.addProperty("extension", f.extension);
            o.addProperty("size", String.valueOf(f.bytes.length));
            o.addProperty("url", f.url);
            o.addProperty("preview_url", f.url);
            files.add(o);
        }
        item.add("files", files);
        return item;
    }

    private synchronized Object bulletinReadDetail(Call call) {
        Bulletin b = find(call.param("id"), false);
        boolean read = "1".equals(call.param("type"));
        JsonArray items = new JsonArray();
        ResidenceApi residence = ResidenceApi.of(server);
        List<ResidenceApi.Member> members = residence == null ? new ArrayList<>() : residence.members(b.communityId);
        JsonArray clients = new JsonArray();
        for (ResidenceApi.Member m : members) {
            if (b.readers.contains(String.valueOf(m.id)) == read) {
                JsonObject c = new JsonObject();
                c.addProperty("client_name", m.name);
                c.addProperty("room_name", residence.roomLabel(m.roomId));
                c.addProperty("avatar_url", "");
                clients.add(c);
            }
        }
        if (clients.size() > 0) {
            JsonObject group = new JsonObject();
            group.addProperty("housing_name", Communities.of(server).name(b.communityId));
            group.addProperty("read_count", readCount(b));
            group.addProperty("send_count", members.size());
            group.add("clients", clients);
            items.add(group);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }

    // ---- enterprise notices

    private synchronized Object businessList(Call call) {
        List<JsonObject> items = new ArrayList<>();
        for (Bulletin b : bulletins.values()) {
            if (b.enterprise) {
                items.add(0, listItem(b, call.user.id));
            }
        }
        JsonObject answer = page(items, call.param("page"));
        JsonArray stat = new JsonArray();
        NewContentApi markers = NewContentApi.of(server);
        if (markers != null) {
            for (Integer id : markers.ids(call.user.id, MODULE_BULLETIN)) {
                stat.add(id);
            }
        }
        answer.add("stat", stat);
        answer.addProperty("can_handle", 0);
        answer.addProperty("is_handle_person", 1);
        return answer;
    }

    private synchronized Object businessDetail(Call call) {
        Bulletin b = find(call.param("id"), true);
        b.readers.add(call.user.id);
        NewContentApi markers = NewContentApi.of(server);
        if (markers != null) {
            markers.markRead(call.user.id, MODULE_BULLETIN, b.id);
        }
        JsonObject item = detail(b, call.user.id);
        item.addProperty("can_handle", 0);
        item.addProperty("can_view_read_detail", 1);
        item.addProperty("allow_comment", b.allowComment ? 1 : 0);
        item.addProperty("can_comment", 1);
        item.add("community_list", new JsonArray());
        return item;
    }

    private synchronized Object comment(Call call) {
        Bulletin b = find(call.param("id"), true);
        String text = call.param("text");
        if (isEmpty(text)) {
            throw ApiError.code(400, "请输入评论内容");
        }
        if (!b.allowComment) {
            throw ApiError.code(400, "该公告不允许评论");
        }
        ContactsApi.Person p = person(call.user.id);
        b.comments.add(new Comment(nameOf(call.user.id), p == null ? "" : p.avatarImage, "", text, Store.now()));
        return null;
    }

    private synchronized Object businessReadDetail(Call call) {
        Bulletin b = find(call.param("id"), true);
        boolean read = "1".equals(call.param("type"));
        JsonArray list = new JsonArray();
        ContactsApi book = ContactsApi.of(server);
        for (String userId : staffIds()) {
            if (b.readers.contains(userId) == read) {
                ContactsApi.Person p = book.person(userId);
                JsonObject o = new JsonObject();
                o.addProperty("user_name", p.name);
                o.addProperty("role_name", p.roleName);
                o.addProperty("avatar_image", p.avatarImage);
                list.add(o);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    // ---- news

    private synchronized Object newsList(Call call) {
        List<JsonObject> items = new ArrayList<>();
        NewContentApi markers = NewContentApi.of(server);
        for (News n : news.values()) {
            if (!n.enterprise) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", n.id);
            o.addProperty("name", n.title);
            o.addProperty("title_image", "");
            o.addProperty("add_time", format(n.time));
            o.addProperty("like_count", n.likers.size());
            // A headline's page takes likes only, so none has comments.
            o.addProperty("comment_count", 0);
            o.addProperty("is_read", markers != null && markers.isNew(call.user.id, MODULE_NEWS, n.id) ? 0 : 1);
            o.addProperty("detail_url", pageUrl(n.id));
            items.add(0, o);
        }
        JsonObject answer = page(items, call.param("page"));
        JsonArray stat = new JsonArray();
        if (markers != null) {
            for (Integer id : markers.ids(call.user.id, MODULE_NEWS)) {
                stat.add(id);
            }
        }
        answer.add("stat", stat);
        return answer;
    }

    private synchronized Object newsShare(Call call) {
        News n = findNews(call.param("id"), true);
        JsonObject item = new JsonObject();
        item.addProperty("title", n.title);
        item.addProperty("desc", plain(n.body));
        item.addProperty("url", pageUrl(n.id));
        return item;
    }

    private synchronized Object communityNewsDetail(Call call) {
        News n = findNews(call.param("id"), false);
        boolean liked = n.likers.contains(call.user.id);
        String key = UUID.randomUUID().toString().replace("-", "");
        likeKeys.put(key, new String[]{String.valueOf(n.id), call.user.id});
        String likeUrl = "http://127.0.0.1:" + server.port() + "/news/like/" + key;
        String html = "<html><head><meta charset=\"utf-8\"><title>" + escape(n.title) + "</title></head><body>"
                + "<h1>" + escape(n.title) + "</h1><p class=\"time\">" + format(n.time) + "</p>"
                + "<div class=\"content\">" + n.body + "</div>"
                + "<div class=\"heart\" rel=\"" + (liked ? "unlike" : "like") + "\" onclick=\"like(this)\"></div>"
                + "<span class=\"like-count\">" + n.likers.size() + "</span>"
                + "<script>function like(h){"
                + "if(h.getAttribute('rel')=='unlike'){window.imageListener.LikeToast();return;}"
                + "window.imageListener.DoLike();h.setAttribute('rel','unlike');"
                + "new Image().src='" + likeUrl + "';"
                + "var c=document.querySelector('.like-count');c.textContent=parseInt(c.textContent)+1;}</script>"
                + "</body></html>";
        JsonObject item = new JsonObject();
        item.addProperty("html", html);
        return item;
    }

    // ---- the news pages (not the app's API)

    private String pageUrl(int id) {
        return "http://127.0.0.1:" + server.port() + "/news/" + id;
    }

    /**
     * GET /news/<id>: the headline's page; GET /news/<id>/read and POST /news/<id>/like with the user's
     * "Bearer <user_token>" as Authorization -> {code, msg}; GET /news/like/<key>: a community news like link.
     */
    private void servePage(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body;
        synchronized (this) {
            if (parts.length == 3 && "like".equals(parts[1])) {
                String[] like = likeKeys.remove(parts[2]);
                body = like == null ? answer(404, "链接无效") : like(intOf(like[0]), like[1])
                        ? answer(200, "success") : answer(400, "请勿重复点赞");
            } else if (parts.length >= 2 && news.containsKey(intOf(parts[1])) && news.get(intOf(parts[1])).enterprise) {
                News n = news.get(intOf(parts[1]));
                if (parts.length == 2) {
                    type = "text/html; charset=utf-8";
                    body = headlinePage(n);
                } else {
                    String auth = ex.getRequestHeaders().getFirst("Authorization");
                    String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
                    Store store = server.store();
                    User user = store.userTokenState(token) == Store.UserTokenState.VALID ? store.userOf(token) : null;
                    if (user == null) {
                        body = answer(410, "登录已失效，请重新登录");
                    } else if ("read".equals(parts[2])) {
                        n.readers.add(user.id);
                        NewContentApi markers = NewContentApi.of(server);
                        if (markers != null) {
                            markers.markRead(user.id, MODULE_NEWS, n.id);
                        }
                        body = answer(200, "success");
                    } else if ("like".equals(parts[2])) {
                        body = n.likers.add(user.id) ? answer(200, "success") : answer(400, "请勿重复点赞");
                    } else {
                        status = 404;
                        body = answer(404, "no such page");
                    }
                }
            } else {
                status = 404;
                body = answer(404, "no such page");
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String headlinePage(News n) {
        return "<html><head><meta charset=\"utf-8\"><title>" + escape(n.title) + "</title></head><body>"
                + "<h1>" + escape(n.title) + "</h1><p class=\"time\">" + format(n.time) + "</p>"
                + "<div class=\"content\">" + n.body + "</div>"
                + "<div id=\"like\" class=\"heart\" onclick=\"like()\"></div><span id=\"count\">" + n.likers.size() + "</span>"
                + "<script>var token='';"
                + "function setUserToken(t){token=t;fetch('/news/" + n.id + "/read',{headers:{'Authorization':token}});"
                + "var r=document.getElementById('like').getBoundingClientRect();"
                + "if(window.jsCallback){window.jsCallback.show(r.left+','+r.top);}}"
                + "function like(){fetch('/news/" + n.id + "/like',{method:'POST',headers:{'Authorization':token}})"
                + ".then(function(r){return r.json();}).then(function(a){if(a.code==200){var c=document.getElementById('count');"
                + "c.textContent=parseInt(c.textContent)+1;}else{alert(a.msg);}});}</script>"
                + "</body></html>";
    }

    private static String answer(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o.toString();
    }

    // ---- shared

    private JsonObject listItem(Bulletin b, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("title", b.title);
        o.addProperty("text", b.content);
        o.addProperty("time", format(b.time));
        o.addProperty("add_time", format(b.time));
        o.addProperty("file_count", files(b).size());
        NewContentApi markers = NewContentApi.of(server);
        boolean unread = b.enterprise ? markers != null && markers.isNew(userId, MODULE_BULLETIN, b.id) : false;
        o.addProperty("is_read", unread ? 0 : 1);
        o.addProperty("approval_status", b.approvalStatus);
        JsonObject readDetail = new JsonObject();
        int count = sendCount(b);
        readDetail.addProperty("count", count);
        readDetail.addProperty("read_count", readCount(b));
        readDetail.addProperty("unread_count", count - readCount(b));
        o.add("read_detail", readDetail);
        return o;
    }

    private JsonObject detail(Bulletin b, String userId) {
        JsonObject item = new JsonObject();
        item.addProperty("title", b.title);
        item.addProperty("text", b.content);
        item.addProperty("time", format(b.time));
        item.addProperty("author_name", b.authorName);
        item.addProperty("approval_status", b.approvalStatus);
        item.addProperty("comment_count", b.comments.size());
        JsonArray comments = new JsonArray();
        for (int i = b.comments.size() - 1; i >= 0; i--) {
            Comment c = b.comments.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("name", c.name);
            o.addProperty("avatar", c.avatar);
            o.addProperty("room_name", c.roomName);
            o.addProperty("text", c.text);
            o.addProperty("time", format(c.time));
            comments.add(o);
        }
        item.add("comment", comments);
        JsonArray files = new JsonArray();
        for (UploadApi.StoredFile f : files(b)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(f.id));
            o.addProperty("name", f.name);
            o.addProperty("ext", f.extension);
            o.addProperty("size", String.valueOf(f.bytes.length));
            o.addProperty("length", "0");
            o.addProperty("url", f.url);
            o.addProperty("preview_url", f.url);
            o.addProperty("is_preview", "1");
            files.add(o);
        }
        item.add("files", files);
        JsonObject readDetail = new JsonObject();
        readDetail.addProperty("read_count", readCount(b));
        readDetail.addProperty("unread_count", sendCount(b) - readCount(b));
        item.add("read_detail", readDetail);
        return item;
    }

    /** Who a notice goes to: the staff (enterprise) or the project's residents (community). */
    private int sendCount(Bulletin b) {
        if (b.enterprise) {
            return staffIds().size();
        }
        ResidenceApi residence = ResidenceApi.of(server);
        return residence == null ? 0 : residence.members(b.communityId).size();
    }

    private int readCount(Bulletin b) {
        int n = 0;
        if (b.enterprise) {
            for (String id : staffIds()) {
                n += b.readers.contains(id) ? 1 : 0;
            }
        } else {
            ResidenceApi residence = ResidenceApi.of(server);
            for (ResidenceApi.Member m : residence == null ? new ArrayList<ResidenceApi.Member>() : residence.members(b.communityId)) {
                n += b.readers.contains(String.valueOf(m.id)) ? 1 : 0;
            }
        }
        return n;
    }

    private List<UploadApi.StoredFile> files(Bulletin b) {
        UploadApi uploads = UploadApi.of(server);
        return uploads == null || isEmpty(b.fileIds) ? new ArrayList<>() : uploads.files(b.fileIds);
    }

    private List<String> staffIds() {
        ContactsApi book = ContactsApi.of(server);
        return book == null ? new ArrayList<>() : book.personIds();
    }

    private ContactsApi.Person person(String userId) {
        ContactsApi book = ContactsApi.of(server);
        return book == null ? null : book.person(userId);
    }

    private String nameOf(String userId) {
        ContactsApi.Person p = person(userId);
        return p != null ? p.name : userId;
    }

    private Bulletin find(String id, boolean enterprise) {
        Bulletin b = bulletins.get(intOf(id));
        if (b == null || b.enterprise != enterprise) {
            throw ApiError.code(400, "公告不存在");
        }
        return b;
    }

    private News findNews(String id, boolean enterprise) {
        News n = news.get(intOf(id));
        if (n == null || n.enterprise != enterprise) {
            throw ApiError.code(400, "新闻不存在");
        }
        return n;
    }

    /** One page (10 items) of `items`: {items, page{current_page, total (pages)}}. */
    static JsonObject page(List<JsonObject> items, String pageParam) {
        int page = Math.max(1, intOf(pageParam));
        int total = Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonArray array = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(items.size(), page * PAGE_SIZE); i++) {
            array.add(items.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("items", array);
        JsonObject p = new JsonObject();
        p.addProperty("current_page", page);
        p.addProperty("total", total);
        answer.add("page", p);
        return answer;
    }

    static String format(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    static int intOf(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String plain(String html) {
        String text = html.replaceAll("<[^>]*>", "").trim();
        return text.length() > 60 ? text.substring(0, 60) : text;
    }
}
