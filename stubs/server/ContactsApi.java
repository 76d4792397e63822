/*
 * Stand-in back-end (stubs/ server): the company's contact book, i.e. the departments of the company and
 * the staff placed in them (the people the app's contacts tab and its people picker show), kept per server:
 *   GET companyContact {department_id [, type] | search} -> CompanyContactBean{nav_tree[{id, name, type}],
 *       departments[{id, name, type}], persons[PersonsBean]}: one level of the tree (an empty department_id is
 *       the company itself), or, with `search`, every person whose name holds the text;
 *   GET companyUserInfo {id} -> PersonPageHomeInfo{user_id, name, avatar_image, mobile_number, company_name,
 *       departments[], roles[]}.
 * A person is a Store user joined to the book with a name, a role and a department (addPerson). Other areas
 * read the book through of(server): person(id) gives the fields of a picked person.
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

public final class ContactsApi {
    /** nav_tree/departments `type` of the company level and of a department. */
    public static final String TYPE_COMPANY = "1";
    public static final String TYPE_DEPARTMENT = "2";

    private static final Map<StubServer, ContactsApi> BOOKS = Collections.synchronizedMap(new WeakHashMap<>());

    private String companyName = "物业公司";
    private final Map<String, Department> departments = new LinkedHashMap<>();
    private final Map<String, Person> persons = new LinkedHashMap<>();
    private int nextDepartmentId = 1;

    /** A department; parentId null for one directly under the company. */
    public static final class Department {
        public final String id;
        public final String name;
        public final String parentId;

        Department(String id, String name, String parentId) {
            this.id = id;
            this.name = name;
            this.parentId = parentId;
        }
    }

    /** A staff member of the book: a Store user with the fields the app shows. */
    public static final class Person {
        public final String id;
        public final String name;
        public final String roleName;
        public final String mobileNumber;
        /** null: directly under the company. */
        public final String departmentId;
        public String avatarImage;

        Person(String id, String name, String roleName, String mobileNumber, String departmentId) {
            this.id = id;
            this.name = name;
            this.roleName = roleName;
            this.mobileNumber = mobileNumber;
            this.departmentId = departmentId;
        }
    }

    private ContactsApi() {
    }

    static void register(StubServer server) {
        ContactsApi book = new ContactsApi();
        BOOKS.put(server, book);
        server.on("GET", "companyContact", StubServer.SIGNED_IN, book::contacts);
        server.on("GET", "companyUserInfo", StubServer.SIGNED_IN, book::userInfo);
    }

    /** The contact book of a server. */
    public static ContactsApi of(StubServer server) {
        return BOOKS.get(server);
    }

    // ---- the book (test hooks and other areas)

    public synchronized void setCompanyName(String name) {
        companyName = name;
    }

    public synchronized String companyName() {
        return companyName;
    }

    /** Adds a department under parentId (null: under the company) and gives its id. */
    public synchronized String addDepartment(String name, String parentId) {
        if (parentId != null && !departments.containsKey(parentId)) {
            throw new IllegalArgumentException("no department " + parentId);
        }
        String id = String.valueOf(nextDepartmentId++);
        departments.put(id, new Department(id, name, parentId));
        return id;
    }

    /** Joins a Store user to the book in departmentId (null: under the company). */
    public synchronized Person addPerson(User user, String name, String roleName, String departmentId) {
        if (departmentId != null && !departments.containsKey(departmentId)) {
            throw new IllegalArgumentException("no department " + departmentId);
        }
        Person person = new Person(user.id, name, roleName, user.username, departmentId);
        persons.put(user.id, person);
        return person;
    }

    /** The person of a user id, null when the user is not in the book. */
    public synchronized Person person(String userId) {
        return userId == null ? null : persons.get(userId);
    }

    /** The user ids of everyone in the book, in the order joined. */
    public synchronized List<String> personIds() {
        return new ArrayList<>(persons.keySet());
    }

    /** A person as the app's PersonsBean: id and user_id are both the user id. */
    public synchronized JsonObject personJson(Person p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Long.parseLong(p.id));
        o.addProperty("user_id", Integer.parseInt(p.id));
        o.addProperty("name", p.name);
        o.addProperty("role_name", p.roleName);
        o.addProperty("avatar_image", p.avatarImage);
        o.addProperty("mobile_number", p.mobileNumber);
        o.addProperty("message_username", p.mobileNumber);
        o.addProperty("company_name", companyName);
        return o;
    }

    // ---- endpoints

    private synchronized Object contacts(Call call) {
        JsonObject item = new JsonObject();
        JsonArray nav = new JsonArray();
        nav.add(navItem("", companyName, TYPE_COMPANY));
        JsonArray deps = new JsonArray();
        JsonArray people = new JsonArray();
        String search = call.param("search");
        if (search != null && !search.trim().isEmpty()) {
            String text = search.trim();
            for (Person p : persons.values()) {
                if (p.name != null && p.name.contains(text)) {
                    people.add(personJson(p));
                }
            }
        } else {
            String departmentId = call.param("department_id");
            if (departmentId == null || departmentId.isEmpty()) {
                departmentId = null;
            } else if (!departments.containsKey(departmentId)) {
                throw ApiError.code(400, "部门不存在");
            }
            List<Department> path = new ArrayList<>();
            for (String id = departmentId; id != null; id = departments.get(id).parentId) {
                path.add(0, departments.get(id));
            }
            for (Department d : path) {
                nav.add(navItem(d.id, d.name, TYPE_DEPARTMENT));
            }
            for (Department d : departments.values()) {
                if (equal(d.parentId, departmentId)) {
                    deps.add(navItem(d.id, d.name, TYPE_DEPARTMENT));
                }
            }
            for (Person p : persons.values()) {
                if (equal(p.departmentId, departmentId)) {
                    people.add(personJson(p));
                }
            }
        }
        item.add("nav_tree", nav);
        item.add("departments", deps);
        item.add("persons", people);
        return item;
    }

    private synchronized Object userInfo(Call call) {
        Person p = person(call.param("id"));
        if (p == null) {
            throw ApiError.code(400, "用户不存在");
        }
        JsonObject item = new JsonObject();
        item.addProperty("user_id", Integer.parseInt(p.id));
        item.addProperty("name", p.name);
        item.addProperty("avatar_image", p.avatarImage);
        item.addProperty("mobile_number", p.mobileNumber);
        item.addProperty("company_name", companyName);
        JsonArray deps = new JsonArray();
        if (p.departmentId != null) {
            deps.add(departments.get(p.departmentId).name);
        }
        item.add("departments", deps);
        JsonArray roles = new JsonArray();
        if (p.roleName != null) {
            roles.add(p.roleName);
        }
        item.add("roles", roles);
        return item;
    }

    private static JsonObject navItem(String id, String name, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("type", type);
        return o;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
