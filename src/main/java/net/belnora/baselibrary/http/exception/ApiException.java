/*
 * Wraps a cause with an int error code. The user-facing message is not set by the constructor, so
 * it stays null until setDisplayMessage is called.
 */
package net.belnora.baselibrary.http.exception;

/**
 * 统一的异常：错误码加上给用户看的错误描述
 */
public class ApiException extends Exception {

    private final int code;
    private String displayMessage;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
