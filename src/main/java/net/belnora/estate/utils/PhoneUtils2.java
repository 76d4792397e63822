package net.belnora.estate.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号校验: 11 digits starting with 1 and a second digit from 3 to 9.
 */
public class PhoneUtils2 {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNumber(String number) {
        return !TextUtils.isEmpty(number) && MOBILE.matcher(number).matches();
    }

    public static boolean isMobile(String number) {
        return isMobileNumber(number);
    }

    public static boolean isPhoneNumber(String number) {
        return isMobileNumber(number);
    }
}
