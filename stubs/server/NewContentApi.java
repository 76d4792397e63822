/*
 * Stand-in back-end (stubs/ server): the read markers shared by every area, kept per server and per user:
 * the ids of items with new content the user has not opened yet, per module ("approval", "task", "chat",
 * "repair", "complaint", "join_community", ...).
 *   DELETE companyNewContent {id, module} -> CommonResponse: marks that item of the module read for the
 *       signed-in user.
 * Areas mark items new for the people concerned (markNew), read them back for their red points and is_read
 * flags (ids, isNew) and clear them when a detail is opened (markRead), through of(server).
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class NewContentApi {
    private static final Map<StubServer, NewContentApi> MARKERS = Collections.synchronizedMap(new WeakHashMap<>());

    /** user id -> module -> ids of items with unread new content, oldest first. */
    private final Map<String, Map<String, Set<Integer>>> unread = new HashMap<>();

    private NewContentApi() {
    }

    static void register(StubServer server) {
        NewContentApi markers = new NewContentApi();
        MARKERS.put(server, markers);
        server.on("DELETE", "companyNewContent", StubServer.SIGNED_IN, call -> {
            String module = call.param("module");
            int id = idOf(call.param("id"));
            if (module == null || module.isEmpty() || id < 0) {
                throw ApiError.code(400, "参数错误");
            }
            markers.markRead(call.user.id, module, id);
            return null;
        });
    }

    /** The read markers of a server. */
    public static NewContentApi of(StubServer server) {
        return MARKERS.get(server);
    }

    /** Marks an item of the module new for the user (no-op for a null user id). */
    public synchronized void markNew(String userId, String module, int id) {
        if (userId != null) {
            unread.computeIfAbsent(userId, k -> new HashMap<>()).computeIfAbsent(module, k -> new LinkedHashSet<>()).add(id);
        }
    }

    public synchronized void markRead(String userId, String module, int id) {
        Map<String, Set<Integer>> modules = unread.get(userId);
        if (modules != null && modules.containsKey(module)) {
            modules.get(module).remove(id);
        }
    }

    public synchronized boolean isNew(String userId, String module, int id) {
        Map<String, Set<Integer>> modules = unread.get(userId);
        return modules != null && modules.containsKey(module) && modules.get(module).contains(id);
    }

    /** The ids of the module with new content for the user, oldest first. */
    public synchronized List<Integer> ids(String userId, String module) {
        Map<String, Set<Integer>> modules = unread.get(userId);
        return modules == null || !modules.containsKey(module) ? new ArrayList<>() : new ArrayList<>(modules.get(module));
    }

    private static int idOf(String text) {
        try {
            return text == null ? -1 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
