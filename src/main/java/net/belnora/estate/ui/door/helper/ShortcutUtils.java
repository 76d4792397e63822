/*
 * Adds and removes home-screen shortcuts with the launcher install and uninstall broadcasts, and
 * checks for an existing shortcut by querying the launcher favorites content provider.
 * getFavoritesUri finds that provider in up to three steps. It first looks for a provider guarded
 * by the stock launcher READ_SETTINGS permission. Next it looks for one guarded by the home
 * package's own READ_SETTINGS permission. Last it falls back to a fixed authority chosen by API
 * level. Both broadcasts target LauncherActivity with MAIN and LAUNCHER, so a removal describes
 * the same shortcut an add created.
 */
package net.belnora.estate.ui.door.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.estate.ui.door.activity.LauncherActivity;

/**
 * description：添加删除快捷显示
 */
public class ShortcutUtils {

    private static String authority = null;

    /**
     * 添加快捷方式
     */
    public static void addShortcut(BaseActivity activity, int iconId, String name) {
        final Intent intentmain = new Intent(activity.getApplicationContext(), LauncherActivity.class); // 要跳转的位置
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // Asks the launcher not to add a second shortcut with the same name.
        shortcut.putExtra("duplicate", false);

        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(activity.getApplicationContext(), iconId);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        intentmain.setAction(Intent.ACTION_MAIN);
        intentmain.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intentmain);
        activity.sendBroadcast(shortcut);
    }

    /**
     * Returns false for a null context, an empty name, an empty URI or any query error. Returns
     * true only when at least one favorites row has exactly this title.
     */
    public static boolean isShortcutExists(Context context, String shortcutName) {
        if (context == null || TextUtils.isEmpty(shortcutName)) {
            return false;
        }
        boolean result = false;
        // This starts empty, so getFavoritesUri is always called.
        String uriStr = "";
        if (TextUtils.isEmpty(uriStr)) {
            uriStr = getFavoritesUri(context);
        }
        ContentResolver resolver = context.getContentResolver();
        if (TextUtils.isEmpty(uriStr)) {
            return false;
        }
        try {
            // Selects only the title column, filtered with a bound title=? argument. The cursor is
            // closed after counting, whatever the count.
            Cursor cursor = resolver.query(Uri.parse(uriStr), new String[]{"title"}, "title=?", new String[]{shortcutName}, null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
                LogUtils.loge("isShortCutExist已创建");
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            LogUtils.loge("isShortCutExist" + e.getMessage());
            return false;
        }
        return result;
    }

    /**
     * Resolves the default home activity. When no default is set the resolver chooser answers,
     * whose package is "android", and "" is returned instead. For example, a home package
     * "com.example.home" later becomes the permission "com.example.home.permission.READ_SETTINGS".
     */
    public static String getHomePackage(Context context) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        final ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
        if (res != null && res.activityInfo != null) {
            return res.activityInfo.packageName.equals("android") ? "" : res.activityInfo.packageName;
        } else {
            return "";
        }
    }

    public static String getLauncherAuthority(Context context) {
        return findAuthorityByPermission(context, "com.android.launcher.permission.READ_SETTINGS");
    }

    /**
     * Scans the providers of every installed package for one whose read or write permission equals
     * permission. The first match whose authority names a launcher settings provider is returned, and "" when there is
     * none or any error occurs.
     */
    public static String findAuthorityByPermission(Context context, String permission) {
        if (TextUtils.isEmpty(permission)) {
            return "";
        }
        try {
            android.content.pm.PackageManager pm = context.getPackageManager();
            // GET_PROVIDERS is needed, otherwise each PackageInfo.providers field would be null.
            List<PackageInfo> packInfos = pm.getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (packInfos == null) return "";
            for (PackageInfo info : packInfos) {
                ProviderInfo[] providers = info.providers;
                if (providers != null) {
                    for (ProviderInfo provider : providers) {
                        if (permission.equals(provider.readPermission) || permission.equals(provider.writePermission)) {
                            String auth = provider.authority;
                            // The authority must also name a launcher settings provider. For
                            // example, "com.android.launcher.settings" matches the first pattern
                            // and "com.android.launcher2.settings" matches the third.
                            if (!TextUtils.isEmpty(auth)
                                    && (auth.contains(".launcher.settings")
                                    || auth.contains(".twlauncher.settings")
                                    || auth.contains(".launcher2.settings"))) {
                                return auth;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取桌面 Launcher 的 Uri
     */
    public static String getFavoritesUri(Context context) {
        String auth = getLauncherAuthority(context);
        // An empty or blank authority from the stock permission triggers a second search keyed on
        // the home package.
        if (auth == null || auth.trim().equals("")) {
            auth = findAuthorityByPermission(context, getHomePackage(context) + ".permission.READ_SETTINGS");
        }
        if (TextUtils.isEmpty(auth)) {
            // API below 8 uses the launcher authority, API below 19 uses launcher2 and newer
            // releases use launcher3.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                auth = "com.android.launcher.settings";
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                auth = "com.android.launcher2.settings";
            } else {
                auth = "com.android.launcher3.settings";
            }
        }
        return "content://" + auth + "/favorites?notify=true";
    }


    // 删除快捷方式
    public static void removeShortcut(BaseActivity activity, String name) {
        // Builds the same LauncherActivity intent that addShortcut uses, so the launcher can match
        // the entry by both name and intent.
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");

        Intent intent = new Intent(activity.getApplicationContext(), LauncherActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);//快捷方式的名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

        activity.sendBroadcast(shortcut);
    }


}
