/*
 * Builds Retrofit service proxies for the app's HTTP API, each backed by a newly built
 * OkHttpClient. The shorter overloads fill in the application's base URL, encryption on and a
 * 10-second timeout as needed, then delegate to the full createService. The full method reads the
 * AES key and the stored access token. It shares the key through one StringBean between the
 * request interceptors and the response converter, and chains header, refresh, signing, expiry and
 * cookie interceptors in the order added.
 */
package net.belnora.baselibrary.http;

import com.cwj.security.securitylib.SecurityConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import java.util.concurrent.TimeUnit;

import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.basebean.StringBean;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.baselibrary.http.interceptor.CookieInjectInterceptor;
import net.belnora.baselibrary.http.interceptor.CookieSaveInterceptor;
import net.belnora.baselibrary.http.interceptor.HeaderInterceptor;
import net.belnora.baselibrary.http.interceptor.RefreshTokenInterceptor;
import net.belnora.baselibrary.http.interceptor.RequestSignInterceptor;
import net.belnora.baselibrary.http.interceptor.TokenExpiryInterceptor;

import okhttp3.OkHttpClient;

/**
 * 类描述:创建Http请求
 */

public class ApiClient {
    public static final int WRITE_TIMEOUT = 10 * 1000;
    public static final int CONNECT_TIMEOUT = 10 * 1000;
    public static final int READ_TIMEOUT = 10 * 1000;
    /**
     * Seconds, since the full createService passes its timeout with TimeUnit.SECONDS.
     */
    public static final int DEFAULT_TIMEOUT = 10;

    public static <T> T createService(final Class<T> service, String data) {
        return createService(service, BaseApplication.getInstance().getBaseUrl(), data, true, DEFAULT_TIMEOUT);
    }

    public static <T> T createService(final Class<T> service, String data, boolean isEncrypt) {
        return createService(service, BaseApplication.getInstance().getBaseUrl(), data, isEncrypt, DEFAULT_TIMEOUT);
    }

    public static <T> T createService(final Class<T> service, String data, boolean isEncrypt, int timeout) {
        return createService(service, BaseApplication.getInstance().getBaseUrl(), data, isEncrypt, timeout);
    }

    public static <T> T createService(final Class<T> service, String baseUrl, String data, boolean isEncrypt, int timeout) {
        String aes = SecurityConfig.getInstance().getII();
        // Falls back to the literal 123456 when no token is stored; the value is handed to
        // RequestSignInterceptor.
        String authorization = String.valueOf(SPUtils.get(BaseApplication.getAppContext(), "Access_token", "123456"));
        // This one StringBean instance reaches the signing and expiry interceptors and the
        // converter, so they all use the key read just above.
        StringBean bean = new StringBean(aes);
        OkHttpClient okHttpClient =
                new OkHttpClient.Builder()
                        .readTimeout(timeout, TimeUnit.SECONDS)
                        .writeTimeout(timeout, TimeUnit.SECONDS)
                        .connectTimeout(timeout, TimeUnit.SECONDS)
                        .addInterceptor(new HeaderInterceptor())
                        .addInterceptor(new RefreshTokenInterceptor())
                        .addInterceptor(new RequestSignInterceptor(data,isEncrypt,authorization,bean))
                        .addInterceptor(new TokenExpiryInterceptor(data,isEncrypt,bean))
                        .addInterceptor(new CookieInjectInterceptor())
                        .addInterceptor(new CookieSaveInterceptor())
                        .build();
        Retrofit retrofit = null;
        // The two branches differ only in the flag passed to ConverterFactory, which decides
        // whether responses are decrypted before parsing.
        if (isEncrypt) {
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(ConverterFactory.create(bean, true))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .build();
        } else {
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(ConverterFactory.create(bean, false))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .build();
        }
        return retrofit.create(service);
    }
}
