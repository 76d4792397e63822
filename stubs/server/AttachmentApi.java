/*
 * Stand-in back-end (stubs/ server): attachment downloads for the app's viewer (SeeFuJianActivity). The viewer
 * downloads only addresses on the API host or in the "estate-bucket" bucket (any other address it takes for a file
 * already on the device), so the files that UploadApi holds are also served under that bucket name:
 *   GET /estate-bucket/<id>.<ext>   -> the stored file's bytes; with "Range: bytes=N-" (a paused download going
 *                                      on) 206 and the bytes from N; 404 when no file has that id.
 * url(server, id) is the address to hand to the viewer for a stored file.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AttachmentApi {
    public static final String BUCKET_PATH = "/estate-bucket/";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private AttachmentApi() {
    }

    static void register(StubServer server) {
        server.context(BUCKET_PATH, ex -> serve(server, ex));
    }

    /** The viewer's address of a stored file, null when no file has that id. */
    public static String url(StubServer server, int id) {
        UploadApi.StoredFile f = UploadApi.of(server).file(id);
        return f == null ? null : "http://127.0.0.1:" + server.port() + BUCKET_PATH + f.id
                + (f.extension.isEmpty() ? "" : "." + f.extension);
    }

    private static void serve(StubServer server, HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            in.readAllBytes();
        }
        String name = ex.getRequestURI().getPath().substring(BUCKET_PATH.length());
        int dot = name.indexOf('.');
        UploadApi.StoredFile f = UploadApi.of(server).file(dot < 0 ? name : name.substring(0, dot));
        if (f == null || !"GET".equals(ex.getRequestMethod())) {
            write(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches()) {
            long from = Long.parseLong(m.group(1));
            if (from >= f.bytes.length) {
                write(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (f.bytes.length - 1) + "/" + f.bytes.length);
            write(ex, 206, f.contentType, Arrays.copyOfRange(f.bytes, (int) from, f.bytes.length));
            return;
        }
        write(ex, 200, f.contentType, f.bytes);
    }

    private static void write(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
