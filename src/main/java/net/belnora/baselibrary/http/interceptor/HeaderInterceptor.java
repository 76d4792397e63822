/*
 * An OkHttp interceptor that makes each request first call TokenManager.getAuthorization, then
 * forwards the request down the chain.
 */
package net.belnora.baselibrary.http.interceptor;

import java.io.IOException;

import net.belnora.baselibrary.http.TokenManager;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 请求头拦截器：用户token刷新期间，新的请求先等待刷新完成再发出，
 * 之后由RequestSignInterceptor写入最新的请求头。
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // getAuthorization blocks while TokenManager is refreshing the token.
        TokenManager.getInstance().getAuthorization();
        // The request goes on exactly as received; no header is added here, and the value
        // getAuthorization returned is discarded.
        return chain.proceed(chain.request());
    }
}
