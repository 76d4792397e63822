/*
 * Stand-in back-end (stubs/ server): the chat cloud the stand-in chat SDK (stubs/com/hyphenate) talks to,
 * under /chat/, plain JSON (no encryption: this is not the app's API). State in memory: users (name,
 * password) and messages per conversation (the two users' names), each numbered in arrival order.
 *   POST /chat/login     {"username","password"}       registers a new user, checks a known one's password
 *                                                      -> {"username"}
 *   POST /chat/messages  {"id","from","to","type","time","body":{...},"ext":{...}}  from a registered user;
 *                                                      a message id already held is kept once -> {"id","seq"}
 *   GET  /chat/messages?user=U&after=N                 U's messages (sent or received) numbered above N,
 *                                                      in order -> {"messages":[{..., "seq"}]}
 * A refusal is an HTTP 4xx status with {"error": "..."}.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChatCloud implements HttpHandler {
    private final Map<String, String> passwords = new HashMap<>();
    /** Messages per conversation, keyed by the two users' names in order. */
    private final Map<String, List<JsonObject>> conversations = new LinkedHashMap<>();
    private final Map<String, JsonObject> messagesById = new HashMap<>();
    private long lastSeq;

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String verb = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        byte[] request;
        try (InputStream in = ex.getRequestBody()) {
            request = in.readAllBytes();
        }
        int status = 200;
        JsonObject answer;
        try {
            if ("POST".equals(verb) && "/chat/login".equals(path)) {
                answer = login(parse(request));
            } else if ("POST".equals(verb) && "/chat/messages".equals(path)) {
                answer = post(parse(request));
            } else if ("GET".equals(verb) && "/chat/messages".equals(path)) {
                Map<String, String> query = query(ex.getRequestURI().getRawQuery());
                answer = messagesOf(required(query.get("user"), "user"), Long.parseLong(query.getOrDefault("after", "0")));
            } else {
                throw new Refusal(404, "no such path");
            }
        } catch (Refusal e) {
            status = e.status;
            answer = new JsonObject();
            answer.addProperty("error", e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer = new JsonObject();
            answer.addProperty("error", String.valueOf(e));
        }
        System.out.println("[chat-cloud] " + verb + " " + path + " -> " + status);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject login(JsonObject body) {
        String username = required(string(body, "username"), "username");
        String password = string(body, "password");
        String known = passwords.putIfAbsent(username, password == null ? "" : password);
        if (known != null && !known.equals(password == null ? "" : password)) {
            throw new Refusal(401, "wrong password");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("username", username);
        return answer;
    }

    private synchronized JsonObject post(JsonObject message) {
        String id = required(string(message, "id"), "id");
        String from = required(string(message, "from"), "from");
        String to = required(string(message, "to"), "to");
        required(string(message, "type"), "type");
        if (!passwords.containsKey(from)) {
            throw new Refusal(403, "sender not logged in");
        }
        JsonObject held = messagesById.get(id);
        if (held == null) {
            held = message.deepCopy();
            held.addProperty("seq", ++lastSeq);
            messagesById.put(id, held);
            conversations.computeIfAbsent(from.compareTo(to) < 0 ? from + "\n" + to : to + "\n" + from,
                    k -> new ArrayList<>()).add(held);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.add("seq", held.get("seq"));
        return answer;
    }

    private synchronized JsonObject messagesOf(String user, long after) {
        List<JsonObject> found = new ArrayList<>();
        for (List<JsonObject> messages : conversations.values()) {
            for (JsonObject m : messages) {
                if ((user.equals(string(m, "from")) || user.equals(string(m, "to"))) && m.get("seq").getAsLong() > after) {
                    found.add(m);
                }
            }
        }
        found.sort((a, b) -> Long.compare(a.get("seq").getAsLong(), b.get("seq").getAsLong()));
        JsonArray array = new JsonArray();
        for (JsonObject m : found) {
            array.add(m);
        }
        JsonObject answer = new JsonObject();
        answer.add("messages", array);
        return answer;
    }

    private static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static JsonObject parse(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String string(JsonObject json, String name) {
        JsonElement e = json.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String required(String value, String name) {
        if (value == null || value.isEmpty()) {
            throw new Refusal(400, "missing " + name);
        }
        return value;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
