/*
 * Stand-in back-end (stubs/ server): what a handler throws to refuse a request, either as an envelope
 * {"code": code, "msg": msg} (HTTP 200, the app's ResponseCodeException path) or as a bare HTTP status
 * (402, 403, 404, 405, 451: the statuses the app's ErrorHandler and interceptors name).
 */
package server;

public final class ApiError extends RuntimeException {
    public final int code;
    public final boolean httpStatus;

    private ApiError(int code, String msg, boolean httpStatus) {
        super(msg);
        this.code = code;
        this.httpStatus = httpStatus;
    }

    /** An error envelope: HTTP 200, body {"code": code, "msg": msg}. */
    public static ApiError code(int code, String msg) {
        return new ApiError(code, msg, false);
    }

    /** A bare HTTP status with the message as plain text. */
    public static ApiError status(int status, String msg) {
        return new ApiError(status, msg, true);
    }
}
