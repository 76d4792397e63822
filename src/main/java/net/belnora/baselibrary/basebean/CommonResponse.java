/*
 * Maps the JSON fields code and msg onto an object that Gson can fill. Its toString is for
 * logging.
 */
package net.belnora.baselibrary.basebean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response envelope of requests that answer with code and msg only.
 */
public class CommonResponse implements Serializable {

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

    @Override
    public String toString() {
        // The message is printed between single quotes, so a null msg shows as 'null' and an empty
        // one as ''.
        return "CommonResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
