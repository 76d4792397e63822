/*
 * Starts phone calls and checks mobile number format; callNumber and dial forward to callPhone,
 * and isMobile and isPhoneNumber forward to isMobileNumber.
 */
package net.belnora.estate.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 拨打电话, 手机号校验
 */
public class PhoneUtils {
    /**
     * Whole-string match: "13812345678" passes, while "12812345678" (second digit 2) and any
     * 12-digit number fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Calls the number directly when the CALL_PHONE permission is held, otherwise opens the dialer
     * with the number filled in.
     */
    public static void callPhone(Context context, String number) {
        Uri uri = Uri.parse("tel:" + number);
        Intent intent;
        // ACTION_CALL places the call at once and needs CALL_PHONE; ACTION_DIAL only fills in the
        // dialer and needs no permission.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            intent = new Intent(Intent.ACTION_CALL, uri);
        } else {
            intent = new Intent(Intent.ACTION_DIAL, uri);
        }
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void callNumber(Context context, String number) {
        callPhone(context, number);
    }

    public static void dial(Context context, String number) {
        callPhone(context, number);
    }

    /**
     * 手机号校验: 11 digits starting with 1 and a second digit from 3 to 9.
     */
    public static boolean isMobileNumber(String number) {
        // The isEmpty check turns null or "" into false before the matcher sees it.
        return !TextUtils.isEmpty(number) && MOBILE.matcher(number).matches();
    }

    public static boolean isMobile(String number) {
        return isMobileNumber(number);
    }

    public static boolean isPhoneNumber(String number) {
        return isMobileNumber(number);
    }
}
