/*
 * Rewrites each request with shared query parameters and a signature, then adds device, version
 * and token headers before sending it. The act is taken from the second path segment. It is hashed
 * together with a fresh request id and the server-synced timestamp into data_sn, which is also
 * saved in preferences. The request keeps its method and body; only the url and headers change.
 */
package net.belnora.baselibrary.http.interceptor;

import android.text.TextUtils;

import com.cwj.security.securitylib.MD5Utils;
import com.cwj.security.securitylib.SSUtil;

import java.io.IOException;

import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.basebean.StringBean;
import net.belnora.baselibrary.commonutils.APPUtils;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.baselibrary.commonutils.TimeUitl;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求签名的拦截器，在这里可以做公共参数拼接和加密公共参数等操作
 * 拼接在这里完成
 */

public  class RequestSignInterceptor implements Interceptor {

    private String data;
    private boolean encrypt;
    private String extra;
    private StringBean bean;
    /**
     * data is the payload sent as the data query parameter, encrypt decides whether SSUtil
     * encrypts it first, and bean holds the aes key that decides the AccessToken header.
     */
    public RequestSignInterceptor(String data,boolean encrypt,String extra,StringBean bean) {
        this.data = data;
        this.encrypt =encrypt;
        this.extra = extra;
        this.bean = bean;
    }

    //签名流程： md5(act&app_key&request_id&timestamp)

    @Override
    public Response intercept(Chain chain) throws IOException {
        //获取参数
        Request originalRequest = chain.request();
        // Needs at least two path segments, otherwise get(1) throws; for /api/login the act is
        // login.
        String act= originalRequest.url().pathSegments().get(1);

        String timestamp = String.valueOf(TimeUitl.synServerTimeAndPut());

        String requestId = APPUtils.getUUID();
        String deviceId = APPUtils.getUniquePsuedoID();
        // The same requestId and timestamp go into the query, so the server can recompute this
        // hash from act&app_key&request_id&timestamp.
        String dataSn = MD5Utils.md5Data(act + "&" + APPUtils.getAppKey() + "&" + requestId + "&" + timestamp);
        SPUtils.putAndApply(BaseApplication.getAppContext(), "data_sn", dataSn);

        SSUtil ssUtil = new SSUtil();
        //新的请求参数
        HttpUrl.Builder requestUrlbuilder = originalRequest
                .url()
                .newBuilder() // 这里重新build 一个builder
               ;
        // An empty or null data adds no data parameter; setQueryParameter replaces any existing
        // one.
        if (!TextUtils.isEmpty(data)) {
            if(encrypt){
                //对json数据加密：
                requestUrlbuilder.setQueryParameter("data",ssUtil.getAE(data));
            }else{
                requestUrlbuilder.setQueryParameter("data",data);
            }
        }
        //添加固定参数
        requestUrlbuilder.addQueryParameter("act", act);
        requestUrlbuilder.addQueryParameter("timestamp", timestamp);
        requestUrlbuilder.addQueryParameter("request_id", requestId);
        requestUrlbuilder.addQueryParameter("device_id", deviceId);
        requestUrlbuilder.addQueryParameter("data_sn", dataSn);

        HttpUrl url = requestUrlbuilder.build();//新的请求url和参数
        //请求header:
        Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("os",APPUtils.getDeviceModel()+APPUtils.getOSVersion());
        // This header uses the local clock, while the query timestamp comes from
        // synServerTimeAndPut, so the two values can differ.
        requestBuilder.addHeader("timestamp",String.valueOf(TimeUitl.getCurrentTimeInLong()));
        requestBuilder.addHeader("vs",String.valueOf(APPUtils.getVersionCode(BaseApplication.getAppContext())));
        requestBuilder.addHeader("resolution",APPUtils.getResolution()[0]+" x "+APPUtils.getResolution()[1]);
        requestBuilder.addHeader("version", BaseApplication.getInstance().getChannelName());
        requestBuilder.addHeader("Accept","application/vnd.DZSH."+BaseApplication.getInstance().getChannelName()+"+json");
        requestBuilder.addHeader("deviceModel", APPUtils.getDeviceModel());
        requestBuilder.addHeader("deviceBrand", APPUtils.getDeviceBrand());
        requestBuilder.addHeader("manufacturer", APPUtils.getManufacturer());
        String aesKey = bean.getAes();
        String accessToken = String.valueOf(SPUtils.get(BaseApplication.getAppContext(),"Access_token","123456"));
        // AccessToken is skipped for the accessToken act itself and while the bean's aes key
        // equals this literal. The token comes from the Access_token preference, which
        // TokenExpiryInterceptor updates.
        if(!"accessToken".equals(act)&&!"1234567890abcdef".equals(aesKey)){
            requestBuilder.addHeader("AccessToken", accessToken);
        }
        if(SPUtils.get(BaseApplication.getAppContext(),"Authorization","123456")!=null){
            requestBuilder.addHeader("Authorization", SPUtils.get(BaseApplication.getAppContext(),"Authorization","123456").toString());
        }
        // Keeps the original method and body; only the url built above replaces the old one.
        requestBuilder.method(originalRequest.method(), originalRequest.body());
        requestBuilder.url(url);


        Request request = requestBuilder.build();
        LogUtils.loge("请求地址：" + request.url().toString()+"\n"+
                "请求参数:" + data);
        return chain.proceed(request);
    }
}
