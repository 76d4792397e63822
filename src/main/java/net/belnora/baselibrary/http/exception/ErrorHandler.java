/*
 * Maps any Throwable from a network call to an ApiException with a numeric code and a display
 * message, checking types in a fixed order and taking the first match. HTTP status errors get
 * 1003, parse errors 1001, refused connections 1002, and timeouts, handshake failures and
 * everything else 1000. A ServerException keeps its own code and message. In debug builds
 * (DebugConfig.debug) most messages include the raw exception text; otherwise a generic retry hint
 * is shown. ErrorSubscriber reads these codes to decide between offline events, error callbacks
 * and the error view.
 */
package net.belnora.baselibrary.http.exception;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.config.DebugConfig;

import retrofit2.adapter.rxjava.HttpException;

import org.json.JSONException;

/**
 * @Describe 错误处理 ， 根据不同错误 返回描述文本
 */
public class ErrorHandler {
    /**
     * 获取错误的描述
     */
    public static ApiException toApiException(Throwable e) {

        ApiException resultException;
        //HTTP错误
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // Every HTTP status gets code 1003, so the real status shows only in the log line and
            // the message; for example, a 424 response still yields getCode() == 1003.
            resultException = new ApiException(e, 1003);
            LogUtils.loge("HTTP错误::Message::" + e.getMessage() + "::code::" + httpException.code());
            switch (httpException.code()) {
                case 401:
                    resultException.setDisplayMessage("该请求已过期");
                    break;
                case 402:
                    resultException.setDisplayMessage("appKey错误");
                    break;
                case 403:
                    resultException.setDisplayMessage("参数签名有误");
                    break;
                case 404:
                    resultException.setDisplayMessage("基础参数缺失");
                    break;
                case 405:
                    resultException.setDisplayMessage("access_token过期或者不存在");
                    break;
                case 424:
                    // Status 424 passes the HttpException's own message through in place of a
                    // fixed text.
                    resultException.setDisplayMessage(httpException.getMessage());
                    break;

                default:
                    // Any status not listed above, such as 400 or 500, lands here.
                    if (DebugConfig.debug) {
                        resultException.setDisplayMessage("4xx未知错误, 异常信息：" + e.getMessage());
                    } else {
                        resultException.setDisplayMessage("网络不给力，请重试");
                    }
                    break;
            }
            return resultException;
        } else if (e instanceof ServerException) {//服务器返回数据的错误
            ServerException resultE = (ServerException) e;
            // Server-reported failures keep the server's code and message, so codes such as 410 or
            // 424 that ErrorSubscriber checks arrive through this branch.
            resultException = new ApiException(resultE, resultE.getCode());
            resultException.setDisplayMessage(resultE.getMsg());
            return resultException;

        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // Gson, org.json and java.text parse failures share code 1001 and one message.
            resultException = new ApiException(e, 1001);
            resultException.setDisplayMessage("解析错误"); //均视为解析错误
            return resultException;
        }else if (e instanceof ConnectException) {
            resultException = new ApiException(e, 1002);
            if (DebugConfig.debug) {
                resultException.setDisplayMessage("服务器请求超时， 异常信息： " + e.getMessage());
            } else {
                resultException.setDisplayMessage("网络不给力，请重试");
            }
            LogUtils.loge("错误：：：服务器请求超时， 异常信息：" + e.getMessage());
            return resultException;
        } else if (e instanceof SocketTimeoutException) {
            resultException = new ApiException(e, 1000);
            if (DebugConfig.debug) {
                resultException.setDisplayMessage("服务器响应超时， 异常信息：" + e.getMessage());
            } else {
                resultException.setDisplayMessage("网络不给力，请重试");
            }
            LogUtils.loge("错误：：：服务器响应超时：" + e.getMessage());
            return resultException;
        } else if (e instanceof SSLHandshakeException) {
            // Shares code 1000 with timeouts, so ErrorSubscriber treats a handshake failure as a
            // network failure too.
            resultException = new ApiException(e, 1000);
            if (DebugConfig.debug) {
                resultException.setDisplayMessage("证书验证失败， 异常信息：" + e.getMessage());
            } else {
                resultException.setDisplayMessage("网络不给力，请重试");
            }
            LogUtils.loge("错误：：：证书验证失败：" + e.getMessage());
            return resultException;
        } else {
            // The fallback also uses 1000, so unrecognised exceptions, UnknownHostException
            // included, lead to the same error view as timeouts.
            resultException = new ApiException(e, 1000);
            LogUtils.loge("错误：：：" + e.getMessage());
            if (DebugConfig.debug) {
                resultException.setDisplayMessage("未知错误， 异常信息：" + e.getMessage());
            } else {
                resultException.setDisplayMessage("网络不给力，请重试");
            }
            return resultException;
        }
    }
}
