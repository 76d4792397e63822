package net.belnora.baselibrary.http;

import d.c.o;
import d.c.t;

import net.belnora.baselibrary.basebean.BaseRespose;
import net.belnora.baselibrary.http.bean.AccessTokenBean;
import net.belnora.baselibrary.http.bean.RefreshTokenBean;

/**
 * Every call sends its payload in the single "data" parameter. TokenManager passes SSUtil.getAE
 * applied to a JSON map.
 */
public interface ApiService {

    /**
     * 获取accessToken
     *
     * @param data
     */
   @d.c.f(a = "accessToken")
    d.b_2<BaseRespose<AccessTokenBean>> getAccessToken(@t(a = "data") String data);

    /**
     * 刷新refreshToken
     *
     * @param data
     */
    @o(a = "refreshToken")
    d.b_2<BaseRespose<RefreshTokenBean>> refreshToken(@t(a = "data") String data);

}
