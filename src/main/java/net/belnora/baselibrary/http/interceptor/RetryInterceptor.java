/*
 * Retries a request at once, with no delay, when it fails with an SSL handshake error, a socket
 * timeout, a refused connection or an unknown host, up to maxRetry extra attempts. Other
 * IOExceptions are thrown on the first try. Any HTTP response, error codes included, is returned
 * on the first try.
 */
package net.belnora.baselibrary.http.interceptor;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import net.belnora.baselibrary.commonutils.LogUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;

/**
 * 请求重试的拦截器
 */

public class RetryInterceptor implements Interceptor {

	private int maxRetry;//最大重试次数
	private int retryCount;//假如设置为3次重试的话，则最大可能请求4次（默认1次+3次重试）

	private Interceptor.Chain chain;

	/**
	 * A maxRetry of 0 makes a single attempt; negative values behave the same way.
	 */
	public RetryInterceptor(int maxRetry) {
		this.maxRetry = maxRetry;
		this.retryCount = 0;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		this.chain = chain;
		for (int attempt = 0; ; attempt++) {
			try {
				// OkHttp allows calling proceed again on the same chain for application
				// interceptors, but not for network interceptors.
				return chain.proceed(chain.request());
			} catch (SSLHandshakeException | SocketTimeoutException
					| ConnectException | UnknownHostException e) {
				// With maxRetry 2, attempts 0, 1 and 2 are made and the third failure is rethrown,
				// so at most maxRetry + 1 requests go out.
				if (attempt >= maxRetry) {
					throw e;
				}
				// The logged number is the retry about to start, 1 for the first retry.
				LogUtils.loge("请求重试, 第" + (attempt + 1) + "次尝试");//开启重试
			}
		}
	}

	/**
	 * 执行请求，网络异常时开启重试
	 */
	private Response proceedWithRetry(Chain chain) {
		Response response = null;
		try {
			Request request = chain.request();
			response = chain.proceed(request);
		} catch (SSLHandshakeException | SocketTimeoutException
				| ConnectException | UnknownHostException e) {
			scheduleRetry(chain);//开启重试
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * 重试请求
	 */
	private void scheduleRetry(Chain chain){
		LogUtils.loge("请求重试, 第" + (retryCount + 1) + "次尝试");
		Observable.just(chain)
				.filter(new Func1<Interceptor.Chain, Boolean>() {
					@Override
					public Boolean call(Chain chain) {
						return retryCount < maxRetry;
					}
				})
				.onErrorReturn(new Func1<Throwable, Interceptor.Chain>() {
					@Override
					public Chain call(Throwable throwable) {
						return RetryInterceptor.this.chain;
					}
				})
				.subscribe(new Subscriber<Interceptor.Chain>() {
					@Override
					public void onNext(Interceptor.Chain chain) {
						retryProceed(chain);
					}

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {

					}

					public void retryProceed(Interceptor.Chain chain){
						retryCount++;
						proceedWithRetry(chain);
					}
				});
	}
}
