package net.belnora.baselibrary.http.exception;

/**
 * 接口返回code不是200时抛出，ErrorHandler按ServerException处理，保留服务器的code和msg
 */
public class ApiException2 extends ServerException {

    public ApiException2(int code, String msg) {
        super(code, msg);
    }
}
