/*
 * Treats a 405 response as an expired access token. It closes that response, fetches a new token
 * synchronously, saves it, and sends the request once more with the new AccessToken header and a
 * rebuilt data parameter. The new token, its expiry and the aes key go to preferences,
 * SecurityConfig and the StringBean, where RequestSignInterceptor picks them up for later
 * requests. The retried response is returned whatever its code, so a second 405 is not refreshed
 * again.
 */
package net.belnora.baselibrary.http.interceptor;

import com.cwj.security.securitylib.SSUtil;
import com.cwj.security.securitylib.SecurityConfig;

import java.io.IOException;
import java.util.HashMap;

import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.basebean.BaseRespose;
import net.belnora.baselibrary.basebean.StringBean;
import net.belnora.baselibrary.commonutils.APPUtils;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.ApiService;
import net.belnora.estate.bean.AccessTokenBean;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Token过期的拦截器
 */
public class TokenExpiryInterceptor implements  Interceptor {
    private String data;
    private  StringBean bean;
    private boolean encrypt;
    public TokenExpiryInterceptor(String data, boolean encrypt, StringBean bean) {
        this.data = data;
        this.encrypt = encrypt;
        this.bean = bean;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originResponse = chain.proceed(chain.request());
        if (isTokenExpired(originResponse)) {
            // Closed before any new call so its connection is released. Proceeding twice on one
            // chain requires an application interceptor.
            originResponse.close();
            String newSign = requestAccessToken();
            //根据服务器返回的Token更新本地Token，并保存到SharedPreferences中
            //使用新的Token，创建新的请求
            Request.Builder requestBuilder = chain.request().newBuilder();
            // header replaces an AccessToken already on the request rather than adding a second
            // one.
            requestBuilder.header("AccessToken", newSign);
            //请求参数
            HttpUrl.Builder requestUrlbuilder = chain.request()
                    .url()
                    .newBuilder(); // 这里重新build 一个builder
            if(encrypt){
                // If encryption fails, the exception is only printed and the url keeps its
                // previous data parameter.
                try {
                    requestUrlbuilder.setQueryParameter("data",new SSUtil().getAE(data));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }else{
                requestUrlbuilder.setQueryParameter("data",data);
            }
            HttpUrl url = requestUrlbuilder.build();//新的请求url和参数
            requestBuilder.url(url);
            Request request = requestBuilder.build();
            LogUtils.loge("重新发送请求：地址："+url.url().toString()+"：参数："+data);
            return chain.proceed(request);
        }
        return originResponse;
    }

    /**
     * 判断AccessToken是否过期
     */
    private boolean isTokenExpired(Response response) {
        if (response.code() == 405) {//405代表了accesstoken过期
            LogUtils.loge("Access_Token过期啦：：：");
            // Detection also resets the SecurityConfig key to this literal; requestAccessToken
            // later overwrites it with the server's key.
            SecurityConfig.getInstance().putII("1234567890abcdef");
            return true;
        }
        return false;
    }


    private  String requestAccessToken() throws IOException {
        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("app_key", APPUtils.getAppKey());
        SSUtil ssUtil = new SSUtil();
        // The token request body is only the app key as JSON, encrypted before sending.
        String oldURl = GsonUtils.getInstance().GsonFromHashMap(baseMap);

        ApiService apiService = ApiClient.createService(ApiService.class, oldURl);
        // 同步获取 AccessToken
        BaseRespose<AccessTokenBean> baseRespose = apiService.getAccessToken(ssUtil.getAE(oldURl)).execute().body();
        if (baseRespose == null) {
            // An empty body aborts the whole intercept with this IOException, after the 405
            // response has already been closed.
            throw new IOException("AccessToken response body is empty");
        }
        bean.setAes(baseRespose.getItem().getAes_key());
        SPUtils.putAndApply(BaseApplication.getAppContext(), "Access_token", baseRespose.getItem().getAccess_token());
        SPUtils.putAndApply(BaseApplication.getAppContext(), "Expired_in", baseRespose.getItem().getExpired_in());
        SecurityConfig.getInstance().putII(baseRespose.getItem().getAes_key());
        // Reads the token back from preferences rather than using the response value directly.
        return SPUtils.get(BaseApplication.getAppContext(),"Access_token","123456").toString();

    }
}
