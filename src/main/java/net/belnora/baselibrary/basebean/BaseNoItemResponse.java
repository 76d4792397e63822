package net.belnora.baselibrary.basebean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response envelope without an item, used to rebuild a failed response from its code and msg only.
 */
public class BaseNoItemResponse implements Serializable {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
