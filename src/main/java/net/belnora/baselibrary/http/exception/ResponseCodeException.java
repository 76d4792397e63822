/*
 * A ServerException subtype that passes the server's code and message through unchanged.
 */
package net.belnora.baselibrary.http.exception;

/**
 * 接口返回code不是200时抛出，ErrorHandler按ServerException处理，保留服务器的code和msg
 */
public class ResponseCodeException extends ServerException {

    public ResponseCodeException(int code, String msg) {
        super(code, msg);
    }
}
