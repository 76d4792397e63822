/*
 * An unchecked exception holding an int code and a message. The message also goes to
 * RuntimeException, so getMessage returns the same text as getMsg.
 */
package net.belnora.baselibrary.http.exception;

/**
 * 服务器返回的错误：code不是200时带上服务器的code和msg
 */
public class ServerException extends RuntimeException {

    private final int code;
    private final String msg;

    public ServerException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
