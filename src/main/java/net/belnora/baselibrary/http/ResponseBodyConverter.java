/*
 * Turns a raw response body into the declared type. It reads the body as text, AES-decrypts it
 * with the StringBean key when encryption is on, and logs it. For any code other than 200 it
 * replaces the text with a BaseNoItemResponse built from just the code and message, and then the
 * type adapter parses the result.
 */
package net.belnora.baselibrary.http;

import com.cwj.security.securitylib.AESUtils;
import com.google.gson.TypeAdapter;

import retrofit2.Converter;

import java.io.IOException;

import net.belnora.baselibrary.basebean.BaseNoItemResponse;
import net.belnora.baselibrary.basebean.BaseRespose;
import net.belnora.baselibrary.basebean.StringBean;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.commonutils.LogUtils;

import okhttp3.ResponseBody;

public class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final TypeAdapter<T> typeAdapter;
    private StringBean bean;
    private String responseText;
    private boolean encrypted;

    ResponseBodyConverter(TypeAdapter<T> typeAdapter, StringBean bean, boolean encrypt) {
        this.typeAdapter = typeAdapter;
        this.bean = bean;
        this.encrypted = encrypt;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return fromResponseBody(value);
    }

    /**
     * Synchronized because responseText is an instance field; concurrent conversions through one
     * converter would otherwise overwrite each other's text.
     */
    public synchronized T fromResponseBody(ResponseBody responseBody) throws IOException {
        try {
            String response = responseBody.string();
            if (encrypted) {//加密
                try {
                    responseText = AESUtils.Decrypt(response.trim(), bean.getAes());//解密
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // Wrapping the error as an IOException makes a decryption failure surface as a
                    // failed call; the finally block still closes the body.
                    throw new IOException(e1);
                }
            } else {
                responseText = response;
            }

            LogUtils.loge("网络请求返回数据：" + responseText);

            //处理异常响应信息
            BaseRespose baseResponse = GsonUtils.getInstance().fromJson(responseText, BaseRespose.class);
            // For example, code 401 makes the adapter parse the rebuilt JSON, holding 401 and the
            // server's message, instead of the server's own text.
            if (baseResponse.getCode() != 200) {
                BaseNoItemResponse baseNoItemResponse = new BaseNoItemResponse();
                baseNoItemResponse.setCode(baseResponse.getCode());
                baseNoItemResponse.setMsg(baseResponse.getMsg());
                responseText = GsonUtils.getInstance().toJson(baseNoItemResponse);
            }


            return typeAdapter.fromJson(responseText);
        } finally {
            responseBody.close();
        }
    }
}
