/*
 * Sends a request again once after a 451 response, but only if TokenManager reports a successful
 * refresh. Otherwise the 451 response is returned as is.
 */
package net.belnora.baselibrary.http.interceptor;

import android.util.Log;

import java.io.IOException;

import net.belnora.baselibrary.http.TokenManager;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 刷新AccessToken
 */

public class RefreshTokenInterceptor implements Interceptor {

    public RefreshTokenInterceptor() {
        // Obtains the TokenManager instance when the interceptor is built, not on the first 451.
        TokenManager.getInstance();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Response originalResponse = chain.proceed(originalRequest);

        if (isRefreshRequired(originalResponse)) {
            Log.e("baselibrary", "refreshToken 451");
            boolean success = TokenManager.getInstance().refreshTokenIfExpired();
            if (success) {
                originalRequest = originalRequest.newBuilder().build();
                // The first response is closed before proceeding again so its connection is
                // released. Proceeding twice on one chain works only for application interceptors.
                originalResponse.close();
                originalResponse = chain.proceed(originalRequest);
            }
        }

        return originalResponse;
    }

    /**
     * 响应码为451时需要刷新token
     */
    private boolean isRefreshRequired(Response response) {
        return response.code() == 451;
    }

}
