/*
 * Sends every cookie stored under "cookie" in the "config" preferences as a single Cookie header;
 * this is the counterpart of CookieSaveInterceptor.
 */
package net.belnora.baselibrary.http.interceptor;

import android.content.Context;

import java.io.IOException;
import java.util.HashSet;

import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.commonutils.LogUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 将cookie添加到请求头部的拦截器
 */
public class CookieInjectInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {

		Request.Builder builder = chain.request().newBuilder();

		HashSet<String> cookieSet = (HashSet<String>) BaseApplication.getAppContext()
				.getSharedPreferences("config", Context.MODE_PRIVATE).getStringSet("cookie", null);
		if(cookieSet != null){
			String cookies = "";
			for (String cookie : cookieSet) {
				// A semicolon is appended only when missing, with no space, so {"a=1", "b=2;"}
				// joins to "a=1;b=2;" in set iteration order.
				if(cookie.endsWith(";")){
					cookies = cookies+cookie;
				}else {
					cookies = cookies+cookie+";";
				}
			}
			LogUtils.loge("cookie添加到头部的:" + cookieSet.size());
			// No header is added until something has been saved.
			builder.addHeader("Cookie", cookies);
		}

		return chain.proceed(builder.build());
	}

}
