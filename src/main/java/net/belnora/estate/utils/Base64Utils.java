/*
 * Converts strings to and from Base64 text over their UTF-8 bytes, using Android's Base64 with
 * DEFAULT flags, which line-wraps encoded output. decode reverses encode.
 */
package net.belnora.estate.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {

    public static String encode(String value) throws UnsupportedEncodingException {
        String encoded = Base64.encodeToString(value.getBytes("utf-8"), Base64.DEFAULT);
        return encoded;
    }

    public static String decode(String value) throws UnsupportedEncodingException {
        String decoded = new String(Base64.decode(value, Base64.DEFAULT), "utf-8");
        return decoded;
    }

}
