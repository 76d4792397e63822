package net.belnora.baselibrary.basebean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Server response envelope: code, msg and the payload in item.
 * code 200 means success; any other code carries the server's message in msg.
 */
public class BaseRespose<T> implements Serializable {

    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("item")
    public T item;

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

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return "BaseRespose{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", item=" + item +
                '}';
    }
}
