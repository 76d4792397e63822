/*
 * Supplies Retrofit with Gson-based converters built from the shared GsonUtils instance. Response
 * converters get the StringBean key and the encrypt flag so they can decrypt before parsing.
 * Request converters only serialize to JSON and never encrypt.
 */
package net.belnora.baselibrary.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import net.belnora.baselibrary.basebean.StringBean;
import net.belnora.baselibrary.commonutils.GsonUtils;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Converter.Factory是converter的公厂，负责生产Converter
 */

public class ConverterFactory extends Converter.Factory {

    public static ConverterFactory create(StringBean bean, boolean encrypt) {
        return new ConverterFactory(GsonUtils.getInstance().getGson(), bean,encrypt);
    }

    private final Gson gson;

    private StringBean bean;
    private boolean encrypt;


    private ConverterFactory(Gson gson, StringBean bean, boolean encrypt) {
        // Fails at construction rather than at the first conversion when no Gson is available.
        if (gson == null) throw new NullPointerException("gson == null");
        this.bean = bean;
        this.gson = gson;
        this.encrypt = encrypt;
    }

    /**
     * 返回一个Converter对象为自定义的Response类型，
     * 在Response里的对象没有返回对象类型时，因为有些特定情况需要自己管理。
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter targets the full declared return type, for example
        // BaseRespose<RefreshTokenBean> for refreshToken.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ResponseBodyConverter<>(adapter, bean,encrypt);
    }

    /**
     * 返回一个Converter对象的典型类型，可以自己转化为自己想要实体信息。
     */
    @Override//定义请求参数类型
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                                        Annotation[] parameterAnnotations,
                                                                        Annotation[] methodAnnotations, Retrofit retrofit) {
        // Retrofit asks for this only for @Body parameters, so @Query payloads such as data never
        // pass through it.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new RequestBodyConverter<>(gson, adapter);
    }
}
