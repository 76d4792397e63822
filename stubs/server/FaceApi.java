/*
 * Stand-in back-end (stubs/ server): face login, kept per server. The face images are files the app uploaded
 * first (UploadApi, through its OSS upload), named by their ids:
 *   POST companyFaceIdRegister {face_image_ids: "12,34,"} (signed in) -> CommonResponse: the images become the
 *        user's registered face and the user's isset_face_id is 1; code 400 when no id names an uploaded image;
 *   POST companyFaceIdLogin {username (mobile number), face_image_id: "56,"} -> PasswordLoginBean, the same
 *        answer as the other sign-ins (StartApi), when that user has a registered face and the id names an
 *        uploaded image; code 425 otherwise (the app's "face not recognised").
 * With no face engine here, a registered user's face "matches" any uploaded image (the camera stand-in hands
 * over the preview frame); the registered and the login images are kept and readable through of(server).
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class FaceApi {
    private static final Map<StubServer, FaceApi> FACES = Collections.synchronizedMap(new WeakHashMap<>());

    private final StubServer server;
    /** user id -> the image ids of the registered face. */
    private final Map<String, List<Integer>> faces = new HashMap<>();
    /** user id -> the image ids of the user's face logins, in order. */
    private final Map<String, List<Integer>> logins = new HashMap<>();

    private FaceApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        FaceApi api = new FaceApi(server);
        FACES.put(server, api);
        server.on("POST", "companyFaceIdRegister", StubServer.SIGNED_IN, api::faceRegister);
        server.on("POST", "companyFaceIdLogin", api::faceLogin);
    }

    public static FaceApi of(StubServer server) {
        return FACES.get(server);
    }

    /** The image ids of the user's registered face (empty when none). */
    public synchronized List<Integer> face(User user) {
        return new ArrayList<>(faces.getOrDefault(user.id, Collections.emptyList()));
    }

    /** The image ids the user signed in with by face, in order. */
    public synchronized List<Integer> logins(User user) {
        return new ArrayList<>(logins.getOrDefault(user.id, Collections.emptyList()));
    }

    private Object faceRegister(Call call) {
        List<Integer> ids = images(call.param("face_image_ids"));
        if (ids.isEmpty()) {
            throw ApiError.code(400, "人脸注册失败，请重新采集");
        }
        register(call.user, ids);
        return null;
    }

    /** The images (uploaded file ids) become the user's registered face; the user's isset_face_id is 1. */
    public void register(User user, List<Integer> imageIds) {
        synchronized (this) {
            faces.put(user.id, new ArrayList<>(imageIds));
        }
        synchronized (server.store()) {
            user.issetFaceId = 1;
        }
    }

    private Object faceLogin(Call call) {
        User user = server.store().findUser(call.param("username"));
        List<Integer> ids = images(call.param("face_image_id"));
        synchronized (this) {
            if (user == null || user.issetFaceId != 1 || !faces.containsKey(user.id) || ids.isEmpty()) {
                throw ApiError.code(425, "刷脸失败");
            }
            logins.computeIfAbsent(user.id, k -> new ArrayList<>()).addAll(ids);
        }
        return StartApi.of(server).loginAnswer(user);
    }

    /** The ids of "12,34," that name uploaded images. */
    private List<Integer> images(String ids) {
        List<Integer> list = new ArrayList<>();
        for (UploadApi.StoredFile f : UploadApi.of(server).files(ids)) {
            if (f.contentType.startsWith("image/")) {
                list.add(f.id);
            }
        }
        return list;
    }
}
