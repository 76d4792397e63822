/*
 * Holds an access token, an AES key, an expiry and a data_sn. All four are Strings with plain
 * getters and setters and no checks, so each is null until set.
 */
package net.belnora.estate.bean;

import net.belnora.baselibrary.basebean.BaseBean;

public class AccessTokenBean extends BaseBean {

    private String access_token;
    private String aes_key;
    /**
     * The expiry is kept as a String, so callers must parse it before comparing times.
     */
    private String expired_in;
    private String data_sn;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAes_key() {
        return aes_key;
    }

    public void setAes_key(String aes_key) {
        this.aes_key = aes_key;
    }

    public String getExpired_in() {
        return expired_in;
    }

    public void setExpired_in(String expired_in) {
        this.expired_in = expired_in;
    }

    public String getData_sn() {
        return data_sn;
    }

    public void setData_sn(String data_sn) {
        this.data_sn = data_sn;
    }
}
