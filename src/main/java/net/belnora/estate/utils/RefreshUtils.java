package net.belnora.estate.utils;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.base.BaseApplication;

/**
 * Common helpers used across the screens: pull-to-refresh, list joining, phone number display,
 * the top activity, contacts, APK install, location and vibration.
 */
public class RefreshUtils {
    /**
     * Ids and values sent to the server are joined with this.
     */
    private static final String PARAM_SEPARATOR = ",";
    /**
     * Names shown on screen are joined with this.
     */
    private static final String DISPLAY_SEPARATOR = "、";

    /**
     * The last pull-to-refresh layout handed to a stop method, so isRefreshing can report on it.
     */
    private static WeakReference<SwipeRefreshLayout> lastLayout;

    // ---------------------------------------------------------------- pull to refresh

    /**
     * 结束下拉刷新
     */
    public static void stopRefresh(SwipeRefreshLayout layout) {
        if (layout == null) {
            return;
        }
        lastLayout = new WeakReference<>(layout);
        if (layout.isRefreshing()) {
            layout.setRefreshing(false);
        }
    }

    public static void stopRefreshing(SwipeRefreshLayout layout) {
        stopRefresh(layout);
    }

    public static void finishRefresh(SwipeRefreshLayout layout) {
        stopRefresh(layout);
    }

    /**
     * True while the last layout handed to a stop method is still on screen and refreshing.
     */
    public static boolean isRefreshing() {
        SwipeRefreshLayout layout = lastLayout == null ? null : lastLayout.get();
        return layout != null && layout.getWindowToken() != null && layout.isRefreshing();
    }

    // ---------------------------------------------------------------- lists

    /**
     * Joins the values with "," for a request parameter, e.g. [3, 5] gives "3,5". Null or empty
     * gives "".
     */
    public static String join(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        return TextUtils.join(PARAM_SEPARATOR, list);
    }

    public static String joinIds(List<String> list) {
        return join(list);
    }

    public static String joinForParam(List<String> list) {
        return join(list);
    }

    public static String joinToString(List<String> list) {
        return join(list);
    }

    public static String listToString(List<String> list) {
        return join(list);
    }

    /**
     * Joins names with "、" for display, e.g. [维修, 保洁] gives "维修、保洁". Null or empty gives "".
     */
    public static String joinForDisplay(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        return TextUtils.join(DISPLAY_SEPARATOR, list);
    }

    public static String listToDisplayText(List<String> list) {
        return joinForDisplay(list);
    }

    public static String joinNames(List<String> list) {
        return joinForDisplay(list);
    }

    public static String joinRoles(List<String> list) {
        return joinForDisplay(list);
    }

    public static String formatRoles(List<String> list) {
        return joinForDisplay(list);
    }

    /**
     * 深拷贝 through Java serialization; the items must be Serializable.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(new ArrayList<>(src));
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
        List<T> copy = (List<T>) in.readObject();
        in.close();
        return copy;
    }

    // ---------------------------------------------------------------- phone numbers

    /**
     * An 11-digit mobile number split 3-4-4, e.g. "138 1234 5678". Anything else is returned as
     * is, and null gives "".
     */
    public static String formatPhone(String mobile) {
        if (mobile == null) {
            return "";
        }
        if (mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7);
    }

    public static String formatMobile(String mobile) {
        return formatPhone(mobile);
    }

    public static String formatMobileNumber(String mobile) {
        return formatPhone(mobile);
    }

    /**
     * An 11-digit mobile number with its middle four digits hidden, e.g. "138****5678". Anything
     * else is returned as is, and null gives "".
     */
    public static String maskPhoneNumber(String mobile) {
        if (mobile == null) {
            return "";
        }
        if (mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    public static String maskMobile(String mobile) {
        return maskPhoneNumber(mobile);
    }

    public static String maskMobileNumber(String mobile) {
        return maskPhoneNumber(mobile);
    }

    // ---------------------------------------------------------------- activities and apps

    /**
     * The class name of the activity on top of this app's task, or "" when there is none.
     */
    public static String getTopActivityName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return "";
        }
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }

    public static String getCurrentActivityName(Context context) {
        return getTopActivityName(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the system installer for the downloaded APK. From Android 7 the file is shared through
     * the app's "&lt;package&gt;.provider" FileProvider.
     */
    public static void installApk(File apkFile) {
        Context context = BaseApplication.getAppContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- contacts

    /**
     * 新建联系人: opens the contacts app's new-contact form filled with the name and number.
     */
    public static void addContact(Context context, String name, String mobile) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        putContactExtras(intent, name, mobile);
        context.startActivity(intent);
    }

    /**
     * 添加到现有联系人: opens the contact picker, and the chosen contact gets the name and number.
     */
    public static void saveContact(Context context, String name, String mobile) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        putContactExtras(intent, name, mobile);
        context.startActivity(intent);
    }

    private static void putContactExtras(Intent intent, String name, String mobile) {
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        ArrayList<ContentValues> data = new ArrayList<>();
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, mobile);
        phone.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        data.add(phone);
        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
    }

    // ---------------------------------------------------------------- device

    /**
     * 定位服务是否开启: GPS or network location.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isLocationServiceEnabled(Context context) {
        return isLocationEnabled(context);
    }

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}
