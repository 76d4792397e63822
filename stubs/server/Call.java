/*
 * Stand-in back-end (stubs/ server): one request as a handler sees it, after the wire protocol is done:
 * verb, act, the decrypted `data` JSON, the query parameters, the app's access token, the signed-in user,
 * and the raw body and headers (uploads).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public final class Call {
    public final String verb;
    public final String act;
    /** The decrypted `data` object ({} when the request carried none). */
    public final JsonObject params;
    /** The AccessToken header, null when the request used the default key. */
    public final String accessToken;
    /** The user of the Authorization header, null when none is signed in. */
    public final User user;
    /** The request body as sent (uploads: the multipart form), empty when none. */
    public final byte[] body;
    private final Map<String, String> query;
    private final Map<String, List<String>> headers;

    Call(String verb, String act, JsonObject params, Map<String, String> query, String accessToken, User user,
         byte[] body, Map<String, List<String>> headers) {
        this.verb = verb;
        this.act = act;
        this.params = params;
        this.query = query;
        this.accessToken = accessToken;
        this.user = user;
        this.body = body;
        this.headers = headers;
    }

    /** A request header (first value), null when missing. */
    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /** A query parameter of the request (act, timestamp, request_id, device_id, data_sn, ...). */
    public String query(String name) {
        return query.get(name);
    }

    /** A key of `data` as text, null when missing. */
    public String param(String key) {
        JsonElement e = params.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
