/*
 * Stand-in back-end (stubs/ server): the company's task categories, kept per server and shared by the areas whose
 * items carry a task_cate_id (tasks, repair dispatches, repair statistics):
 *   GET companyTaskCategory {[type]} -> TaskCategoryBean{items[{id, name, check}]}: every category in the order
 *       added; type "1" (the repair statistics' request, which pre-selects the checked ones) answers them checked.
 * Areas add categories (add) and read them (name, color, json) through of(server). Each category has a colour
 * (#rrggbb) for the statistics' pie chart, given when it is added.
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

public final class TaskCategories {
    private static final Map<StubServer, TaskCategories> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    private final Map<Integer, String[]> categories = new LinkedHashMap<>();
    private int nextId = 1;

    private TaskCategories() {
    }

    static void register(StubServer server) {
        TaskCategories categories = new TaskCategories();
        ALL.put(server, categories);
        server.on("GET", "companyTaskCategory", StubServer.SIGNED_IN, call -> {
            JsonObject answer = new JsonObject();
            answer.add("items", categories.json("1".equals(call.param("type"))));
            return answer;
        });
    }

    /** The task categories of a server. */
    public static TaskCategories of(StubServer server) {
        return ALL.get(server);
    }

    /** Adds a category with its chart colour (#rrggbb) and gives its id. */
    public synchronized int add(String name, String color) {
        int id = nextId++;
        categories.put(id, new String[]{name, color});
        return id;
    }

    /** The name of a category, null when there is none with that id. */
    public synchronized String name(int id) {
        String[] c = categories.get(id);
        return c == null ? null : c[0];
    }

    public synchronized String color(int id) {
        String[] c = categories.get(id);
        return c == null ? null : c[1];
    }

    public synchronized List<Integer> ids() {
        return new ArrayList<>(categories.keySet());
    }

    /** Every category as the app's {id, name, check} items. */
    public synchronized JsonArray json(boolean checked) {
        JsonArray items = new JsonArray();
        for (Map.Entry<Integer, String[]> e : categories.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", e.getKey());
            o.addProperty("name", e.getValue()[0]);
            o.addProperty("check", checked);
            items.add(o);
        }
        return items;
    }
}
