/*
 * Holds the three string values of a token refresh reply, with plain getters and setters and no
 * checks on any value.
 */
package net.belnora.baselibrary.http.bean;

import java.io.Serializable;

/**
 * refreshToken接口返回：新的refresh_token、过期时间和user_token
 */
public class RefreshTokenBean implements Serializable {

    private String refresh_token;
    /**
     * Stored as a String rather than a number, so any time arithmetic needs parsing first.
     */
    private String expires_in;
    private String user_token;

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
