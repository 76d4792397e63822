/*
 * Retrofit endpoints for obtaining and refreshing tokens. Each sends its payload as the data query
 * parameter and returns a synchronous Call over a BaseRespose wrapper; the refresh call is a POST
 * without a body.
 */
package net.belnora.baselibrary.http;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import net.belnora.baselibrary.basebean.BaseRespose;
import net.belnora.estate.bean.AccessTokenBean;
import net.belnora.baselibrary.http.bean.RefreshTokenBean;

public interface ApiService {

    /**
     * 获取accessToken
     *
     * @param data
     */
   @GET("accessToken")
    retrofit2.Call<BaseRespose<AccessTokenBean>> getAccessToken(@Query("data") String data);

    /**
     * 刷新refreshToken
     *
     * @param data
     */
    @POST("refreshToken")
    retrofit2.Call<BaseRespose<RefreshTokenBean>> refreshToken(@Query("data") String data);

}
