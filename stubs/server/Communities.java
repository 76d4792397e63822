/*
 * Stand-in back-end (stubs/ server): the housing projects (communities) the company manages, kept per server and
 * shared by the areas that file their items under a community (complaints, repairs, their statistics, ...):
 *   GET housingProject {[page] [, community_id, start_time, end_time]} -> {items[{id, ids[], name, status,
 *       unread_count}]}: every project, in the order added; ids / unread_count are what the area set with
 *       setUnreadIds counts as unread for the signed-in user (none when no area set it).
 * Areas add projects (add) and read their names (name) through of(server).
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
import java.util.function.BiFunction;

public final class Communities {
    private static final Map<StubServer, Communities> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    private final Map<Integer, String> names = new LinkedHashMap<>();
    private int nextId = 1;
    /** (user, project id) -> the unread item ids housingProject shows for that project. */
    private BiFunction<User, Integer, List<Integer>> unreadIds = (user, id) -> new ArrayList<>();

    private Communities() {
    }

    static void register(StubServer server) {
        Communities communities = new Communities();
        ALL.put(server, communities);
        server.on("GET", "housingProject", StubServer.SIGNED_IN, call -> communities.list(call.user));
    }

    /** The projects of a server. */
    public static Communities of(StubServer server) {
        return ALL.get(server);
    }

    /** Adds a project and gives its id. */
    public synchronized int add(String name) {
        int id = nextId++;
        names.put(id, name);
        return id;
    }

    /** The name of a project, null when there is none with that id. */
    public synchronized String name(int id) {
        return names.get(id);
    }

    /** The project ids, in the order added. */
    public synchronized List<Integer> ids() {
        return new ArrayList<>(names.keySet());
    }

    /** Sets what housingProject counts as unread per project. */
    public synchronized void setUnreadIds(BiFunction<User, Integer, List<Integer>> source) {
        unreadIds = source;
    }

    /** One project as the app's popup item: {id, name, status, ids, unread_count}. */
    public synchronized JsonObject item(int id, List<Integer> unread) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", names.get(id));
        o.addProperty("status", 0);
        JsonArray ids = new JsonArray();
        for (Integer i : unread) {
            ids.add(i);
        }
        o.add("ids", ids);
        o.addProperty("unread_count", unread.size());
        return o;
    }

    private synchronized Object list(User user) {
        JsonArray items = new JsonArray();
        for (Integer id : names.keySet()) {
            items.add(item(id, unreadIds.apply(user, id)));
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }
}
