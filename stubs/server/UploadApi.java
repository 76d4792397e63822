/*
 * Stand-in back-end (stubs/ server): the files the app uploads, kept per server and served back by URL.
 * Two ways in, as the app has them:
 *   POST upload / POST uploadRecord (app API, plain: multipart body, one part per file, query app_key)
 *       -> UploadBean{items[{id, extension, url, name, size}]}, one item per file in order;
 *   the OSS flow of the app's upload package (FileUploader, OssApi, OssUploader with the OSS SDK):
 *       GET  <upload url>getStsToken?objName=a.jpg;b.png;&upload_device=1 -> {code, msg, item: OSSParams{statusCode
 *            200, accessKeyId, accessKeySecret, securityToken, endpoint, bucketName, objName[], fileName[],
 *            callback{callbackUrl}}} (also as the app API act getStsToken, plain, query objName);
 *       PUT  /<bucket>/<object> (the OSS endpoint, path style): the SDK's upload signed with the issued STS token;
 *            the x-oss-callback of the request is run here: its body must carry verifyOss = last 6 characters
 *            of the token + fileName; the object becomes a stored file under that fileName;
 *       POST <upload url>getOssFile form fileName=x;y; -> {code, msg, item: [{id, extension, url, name, size}]}
 *            (also as the app API act getOssFile, plain, query fileName).
 * <upload url> is "http://127.0.0.1:<port>/oss-api/" (uploadUrl(server)); files are served at /files/<id>.<ext>.
 * Other areas read the files by id through of(server): file(id), url(id), files("1,2,").
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class UploadApi {
    /** The bucket named in OSSParams; the OSS endpoint is the server itself, path style (/bucket/object). */
    public static final String BUCKET = "estate-oss";

    private static final Map<StubServer, UploadApi> UPLOADS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, StoredFile> files = new LinkedHashMap<>();
    /** securityToken -> the STS grant it came with. */
    private final Map<String, StsGrant> grants = new HashMap<>();
    /** OSS fileName -> stored file id, set when the object's callback ran. */
    private final Map<String, Integer> ossFiles = new HashMap<>();
    private int nextId = 1;

    /** One stored file. */
    public static final class StoredFile {
        public final int id;
        /** The name it was uploaded under, with its extension. */
        public final String name;
        public final String extension;
        public final String contentType;
        public final byte[] bytes;
        public final String url;

        StoredFile(int id, String name, String extension, String contentType, byte[] bytes, String url) {
            this.id = id;
            this.name = name;
            this.extension = extension;
            this.contentType = contentType;
            this.bytes = bytes;
            this.url = url;
        }

        /** The answer item of upload/getOssFile: {id, extension, url, name, size}. */
        public JsonObject item() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("extension", extension);
            o.addProperty("url", url);
            o.addProperty("name", name);
            o.addProperty("size", String.valueOf(bytes.length));
            return o;
        }
    }

    private static final class StsGrant {
        final String accessKeyId;
        final String accessKeySecret;
        final String securityToken;
        final List<String> objNames = new ArrayList<>();
        final List<String> fileNames = new ArrayList<>();

        StsGrant(String accessKeyId, String accessKeySecret, String securityToken) {
            this.accessKeyId = accessKeyId;
            this.accessKeySecret = accessKeySecret;
            this.securityToken = securityToken;
        }
    }

    private UploadApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        UploadApi api = new UploadApi(server);
        UPLOADS.put(server, api);
        server.on("POST", "upload", StubServer.PLAIN, api::upload);
        server.on("POST", "uploadRecord", StubServer.PLAIN, api::upload);
        server.on("GET", "getStsToken", StubServer.PLAIN, call -> api.stsToken(call.query("objName")));
        server.on("POST", "getOssFile", StubServer.PLAIN, call -> api.ossFiles(call.query("fileName")));
        server.context("/oss-api/", api::serveUploadServer);
        server.context("/" + BUCKET + "/", api::serveOss);
        server.context("/files/", api::serveFile);
    }

    /** The uploads of this server. */
    public static UploadApi of(StubServer server) {
        return UPLOADS.get(server);
    }

    /** Where the app's OSS upload package asks for STS tokens and results (its upload-server setting). */
    public static String uploadUrl(StubServer server) {
        return "http://127.0.0.1:" + server.port() + "/oss-api/";
    }

    // ---- reading files (other areas)

    public synchronized StoredFile file(int id) {
        return files.get(id);
    }

    /** The file of an id as text ("12"), null when unknown or not a number. */
    public synchronized StoredFile file(String id) {
        try {
            return id == null ? null : files.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The URL a stored file is served at, null when unknown. */
    public String url(String id) {
        StoredFile f = file(id);
        return f == null ? null : f.url;
    }

    /** The known files of a comma-separated id list as the app joins them ("12,34," or "12,34"), in order. */
    public List<StoredFile> files(String ids) {
        List<StoredFile> list = new ArrayList<>();
        if (ids == null) {
            return list;
        }
        for (String id : ids.split(",")) {
            StoredFile f = file(id);
            if (f != null) {
                list.add(f);
            }
        }
        return list;
    }

    /** Stores bytes as a new file (name with extension) and returns it. */
    public synchronized StoredFile store(String name, byte[] bytes) {
        int id = nextId++;
        String extension = extensionOf(name);
        String contentType = URLConnection.guessContentTypeFromName(name);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        String url = "http://127.0.0.1:" + server.port() + "/files/" + id + (extension.isEmpty() ? "" : "." + extension);
        StoredFile f = new StoredFile(id, name, extension, contentType, bytes, url);
        files.put(id, f);
        return f;
    }

    // ---- POST upload / uploadRecord: multipart form, every part with a file name is a file

    private Object upload(Call call) {
        if (!StubServer.APP_KEY.equals(call.query("app_key"))) {
            throw ApiError.status(402, "bad app_key");
        }
        String boundary = boundaryOf(call.header("Content-Type"));
        if (boundary == null) {
            throw ApiError.code(400, "请选择要上传的文件");
        }
        JsonArray items = new JsonArray();
        for (Part part : parseMultipart(call.body, boundary)) {
            if (part.fileName != null) {
                items.add(store(part.fileName, part.data).item());
            }
        }
        if (items.size() == 0) {
            throw ApiError.code(400, "请选择要上传的文件");
        }
        JsonObject item = new JsonObject();
        item.add("items", items);
        return item;
    }

    private static final class Part {
        String fileName;
        byte[] data;
    }

    private static String boundaryOf(String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            return null;
        }
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                return p.substring("boundary=".length()).replace("\"", "");
            }
        }
        return null;
    }

    private static List<Part> parseMultipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            if (headersStart + 1 < body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') {
                break;
            }
            headersStart += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0) {
                break;
            }
            int next = indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Part part = new Part();
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    part.fileName = dispositionValue(line, "filename");
                }
            }
            int dataEnd = next - 2; // CRLF before the next delimiter
            part.data = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, dataEnd));
            parts.add(part);
            start = next;
        }
        return parts;
    }

    private static String dispositionValue(String line, String key) {
        for (String p : line.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- the OSS flow

    /** A new STS grant for the names "a.jpg;b.png;": an object name and a file name per file, in order. */
    private synchronized JsonObject stsToken(String objName) {
        if (objName == null || objName.replace(";", "").isEmpty()) {
            throw ApiError.code(400, "objName不能为空");
        }
        StsGrant grant = new StsGrant("STS." + randomKey(16), randomKey(30), randomKey(40));
        JsonArray objNames = new JsonArray();
        JsonArray fileNames = new JsonArray();
        for (String name : objName.split(";")) {
            if (name.isEmpty()) {
                continue;
            }
            String extension = extensionOf(name);
            String fileName = UUID.randomUUID().toString().replace("-", "") + (extension.isEmpty() ? "" : "." + extension);
            String object = "upload/" + fileName;
            grant.objNames.add(object);
            grant.fileNames.add(fileName);
            objNames.add(object);
            fileNames.add(fileName);
        }
        grants.put(grant.securityToken, grant);
        JsonObject item = new JsonObject();
        item.addProperty("statusCode", 200);
        item.addProperty("accessKeyId", grant.accessKeyId);
        item.addProperty("accessKeySecret", grant.accessKeySecret);
        item.addProperty("securityToken", grant.securityToken);
        item.addProperty("endpoint", "http://127.0.0.1:" + server.port());
        item.addProperty("bucketName", BUCKET);
        item.add("objName", objNames);
        item.add("fileName", fileNames);
        JsonObject callback = new JsonObject();
        callback.addProperty("callbackUrl", uploadUrl(server) + "ossCallback");
        item.add("callback", callback);
        return item;
    }

    /** The stored files of "x;y;" (OSS file names whose upload finished), in order. */
    private synchronized JsonArray ossFiles(String fileName) {
        if (fileName == null || fileName.replace(";", "").isEmpty()) {
            throw ApiError.code(400, "fileName不能为空");
        }
        JsonArray items = new JsonArray();
        for (String name : fileName.split(";")) {
            if (name.isEmpty()) {
                continue;
            }
            Integer id = ossFiles.get(name);
            if (id == null) {
                throw ApiError.code(400, "文件不存在：" + name);
            }
            items.add(files.get(id).item());
        }
        return items;
    }

    /** PUT of an object: checks the STS token, stores the bytes, runs the request's callback. */
    private String putObject(String object, byte[] bytes, String token, String callbackHeader, String varsHeader)
            throws IOException {
        StsGrant grant;
        synchronized (this) {
            grant = token == null ? null : grants.get(token);
        }
        if (grant == null || !grant.objNames.contains(object)) {
            throw new IOException("InvalidAccessKeyId");
        }
        String fileName = grant.fileNames.get(grant.objNames.indexOf(object));
        Map<String, String> vars = new HashMap<>();
        if (varsHeader != null) {
            JsonObject v = JsonParser.parseString(new String(Base64.getDecoder().decode(varsHeader), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : v.entrySet()) {
                vars.put(e.getKey(), e.getValue().getAsString());
            }
        }
        String oldName = vars.containsKey("x:oldName") ? vars.get("x:oldName") : fileName;
        StoredFile stored = store(oldName, bytes);
        String etag = md5Hex(bytes).toUpperCase(Locale.ROOT);
        if (callbackHeader == null) {
            synchronized (this) {
                ossFiles.put(fileName, stored.id);
            }
            return null;
        }
        // The callback: the body template filled from the object and the request's variables, checked as the
        // app's back-end checks it (verifyOss), then the file is known under its fileName.
        JsonObject callback = JsonParser.parseString(new String(Base64.getDecoder().decode(callbackHeader), StandardCharsets.UTF_8)).getAsJsonObject();
        String body = callback.get("callbackBody").getAsString()
                .replace("${bucket}", BUCKET).replace("${object}", object).replace("${etag}", etag)
                .replace("${size}", String.valueOf(bytes.length)).replace("${mimeType}", stored.contentType);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                if (value.startsWith("${x:") && value.endsWith("}")) {
                    value = vars.getOrDefault(value.substring(2, value.length() - 1), "");
                }
                form.put(pair.substring(0, eq), value);
            }
        }
        String expected = token.substring(token.length() - 6) + fileName;
        if (!expected.equals(form.get("verifyOss")) || !fileName.equals(form.get("fileName"))) {
            throw new IOException("CallbackFailed");
        }
        synchronized (this) {
            ossFiles.put(fileName, stored.id);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", "OK");
        answer.addProperty("id", stored.id);
        return answer.toString();
    }

    // ---- raw HTTP: the upload server, the OSS endpoint, the files

    private void serveUploadServer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String act = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        JsonObject envelope = new JsonObject();
        try {
            Object item;
            if ("getStsToken".equals(act) && "GET".equals(ex.getRequestMethod())) {
                item = stsToken(query.get("objName"));
            } else if ("getOssFile".equals(act) && "POST".equals(ex.getRequestMethod())) {
                Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                item = ossFiles(form.containsKey("fileName") ? form.get("fileName") : query.get("fileName"));
            } else {
                write(ex, 404, "text/plain", ("no " + ex.getRequestMethod() + " " + act).getBytes(StandardCharsets.UTF_8));
                return;
            }
            envelope.addProperty("code", 200);
            envelope.addProperty("msg", "success");
            envelope.add("item", new Gson().toJsonTree(item));
        } catch (ApiError e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("msg", e.getMessage());
        }
        log(ex, String.valueOf(envelope.get("code")));
        write(ex, 200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void serveOss(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String object = URLDecoder.decode(path.substring(("/" + BUCKET + "/").length()), StandardCharsets.UTF_8);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (!"PUT".equals(ex.getRequestMethod())) {
            write(ex, 405, "application/xml", ossError("MethodNotAllowed"));
            return;
        }
        try {
            String answer = putObject(object, body, ex.getRequestHeaders().getFirst("x-oss-security-token"),
                    ex.getRequestHeaders().getFirst("x-oss-callback"), ex.getRequestHeaders().getFirst("x-oss-callback-var"));
            ex.getResponseHeaders().set("ETag", "\"" + md5Hex(body).toUpperCase(Locale.ROOT) + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
            log(ex, "200");
            write(ex, 200, "application/json", answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            log(ex, "403 " + e.getMessage());
            write(ex, 403, "application/xml", ossError(e.getMessage()));
        }
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring("/files/".length());
        int dot = name.indexOf('.');
        StoredFile f = file(dot < 0 ? name : name.substring(0, dot));
        try (InputStream in = ex.getRequestBody()) {
            in.readAllBytes();
        }
        if (f == null || !"GET".equals(ex.getRequestMethod())) {
            write(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        write(ex, 200, f.contentType, f.bytes);
    }

    private static byte[] ossError(String code) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>0</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8);
    }

    private static void write(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void log(HttpExchange ex, String result) {
        System.out.println("[stub-server] " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + result);
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.putIfAbsent(name, value);
        }
        return map;
    }

    private static String extensionOf(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private String randomKey(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return sb.toString();
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
