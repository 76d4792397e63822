/*
 * Stores the Set-Cookie header values of any response that carries them under "cookie" in the
 * "config" preferences, where CookieInjectInterceptor reads them for later requests.
 */
package net.belnora.baselibrary.http.interceptor;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.HashSet;

import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.commonutils.LogUtils;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 从响应头部获取并保存cookie的拦截器
 */
public class CookieSaveInterceptor implements Interceptor {

	@SuppressWarnings("unchecked")
	@Override
	public Response intercept(Chain chain) throws IOException {
		Response originalResponse = chain.proceed(chain.request());

		HashSet<String> _cookieSet = (HashSet<String>) BaseApplication.getAppContext()
				.getSharedPreferences("config", Context.MODE_PRIVATE).getStringSet("cookie", null);
		// Responses without Set-Cookie leave the stored set untouched.
		if(!originalResponse.headers("Set-Cookie").isEmpty()){
			//获取cookie
			HashSet<String> cookieSet = new HashSet<>();
			for (String cookie : originalResponse.headers("Set-Cookie")) {
				cookieSet.add(cookie);
			}
			LogUtils.loge("cookie接收到的:" + cookieSet.size());
			//保存cookie
			SharedPreferences.Editor editor = BaseApplication.getAppContext()
					.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
			// Replaces the whole stored set rather than merging it, so cookies absent from this
			// response are dropped. Whole header values, attributes included, are kept.
			editor.putStringSet("cookie", cookieSet);
			// commit writes synchronously, before the response is handed back.
			editor.commit();
		}
		return originalResponse;
	}

}
