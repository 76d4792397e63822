/*
 * Explains why face login needs the camera and lets the user try again. Tapping tv_access_pic
 * requests CAMERA on API 23 and above, or probes the camera on older versions. On success it
 * replaces itself with FaceLivenessActivity and forwards is_login and is_from exactly as it
 * received them. Otherwise it calls openPermissionSettings, which picks a permission screen
 * according to RomUtils.getRomType and falls back to general settings when the launch throws. Both
 * the title back icon and the system back button finish the screen when it was opened from login;
 * otherwise they go to MainActivity.
 */
package net.belnora.estate.ui.login.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.estate.R;
import net.belnora.estate.app.AppApplication;
import net.belnora.estate.baidu.activity.FaceLivenessActivity;
import net.belnora.estate.ui.door.helper.DoorOpenHelper;
import net.belnora.estate.ui.main.activity.MainActivity;
import net.belnora.estate.utils.RomUtils;

import rx.Subscriber;

public class FaceLoginPermissionActivity extends BaseActivity{
    @Bind(R.id.tv_access_pic)
    TextView tv_access_pic;
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    /**
     * Read from the "is_login" extra with a default of false. It decides where back leads and is
     * forwarded to the liveness screen.
     */
    private boolean isFromLogin = false;
    /**
     * initViewAndEvent overwrites this with getStringExtra, which gives null when "is_from" is
     * absent; the value is forwarded unchanged.
     */
    private String fromSource = "";
    @Override
    public int getLayoutId() {
        return R.layout.activity_face_login_permission;
    }

    @Override
    public void initPresenter() {

    }
    @OnClick(R.id.iv_title_back)
    void iv_title_back(){
        if (isFromLogin) {
            finish();
        } else {
            startActivityAndFinish(MainActivity.class);
        }
    }
    @Override
    public void initViewAndEvent() {
        Intent intent = getIntent();
        isFromLogin = intent.getBooleanExtra("is_login", false);
        fromSource = intent.getStringExtra("is_from");
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("开启刷脸登录");
        tv_access_pic.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // This follows the same camera check as FaceLoginActivity.btn_login. Here, though,
                // a denial, an error or an unusable camera opens the permission settings instead
                // of another screen.
                if (Build.VERSION.SDK_INT >= 23) {
                    RxPermissions rxPermissions = new RxPermissions(FaceLoginPermissionActivity.this);
                    rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Subscriber<Boolean>() {
                        @Override public void onCompleted() {

                        }
                        @Override public void onError(Throwable e) {
                            openPermissionSettings();

                        }
                        @Override public void onNext(Boolean aBoolean) {
                            handlePermissionResult(aBoolean);
                        }
                        public void handlePermissionResult(Boolean aBoolean){
                            if (aBoolean) {
                                Bundle bundle = new Bundle();
                                // Passing the received values through lets the liveness screen
                                // know the same origin that this screen was given.
                                bundle.putBoolean("is_login",isFromLogin);
                                bundle.putString("is_from",fromSource);
                                startActivityAndFinish(FaceLivenessActivity.class,bundle);
                            } else {
                                openPermissionSettings();
                            }
                        }
                    });
                } else {
                    if (DoorOpenHelper.isCameraUsable()) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_login",isFromLogin);
                        bundle.putString("is_from",fromSource);
                        startActivityAndFinish(FaceLivenessActivity.class,bundle);
                    } else {
                        openPermissionSettings();
                    }
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        if (isFromLogin) {
            finish();
        } else {
            startActivityAndFinish(MainActivity.class);
        }
    }
    /**
     * 打开当前系统对应的权限设置页面，无法识别时打开系统设置并返回 false
     */
    public boolean openPermissionSettings() {
        Intent intent = new Intent();
        boolean isSucess = true;
        // This flag is set on the intent built here. The MIUI fallback replaces the intent with
        // buildAppDetailsIntent, which adds its own NEW_TASK flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String packageName = AppApplication.getAppInstance().getPackageName();
        RomUtils.RomType mRomType = RomUtils.getRomType();

        switch (mRomType) {
            case Flyme:
                intent.setAction("com.meizu.safe.security.SHOW_APPSEC");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("packageName", packageName);
                break;
            case MIUI:
                // Only "V6" through "V9" get a MIUI permission editor. A null result or any other
                // value, such as "V10", uses the standard app details page.
                String miuiVersion = getMiuiVersion();
                if ("V6".equals(miuiVersion) || "V7".equals(miuiVersion)) {
                    intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", packageName);
                } else if ("V8".equals(miuiVersion) || "V9".equals(miuiVersion)) {
                    intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", packageName);
                } else {
                    intent = buildAppDetailsIntent(packageName);
                }
                break;
            case SmartisanOS:
                // This case opens the app details page directly instead of filling the intent used
                // below.
                startAppDetailsSettings(packageName);
                break;
            case EMUI: // 华为
                intent.putExtra("packageName", packageName);
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
                break;
            case ColorOS: //OPPO
                intent.putExtra("packageName", packageName);
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity"));
                break;
            case EUI: // 乐视
                intent.putExtra("packageName", packageName);
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps"));
                break;
            case SamSung:
                startAppDetailsSettings(packageName);
                break;
            case Sony://索尼

                intent.putExtra("packageName", packageName);
                intent.setComponent(new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity"));


                break;
            case LG://lg
                intent.setAction(Intent.ACTION_MAIN);
                intent.putExtra("packageName", packageName);
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity"));
                break;
            default:
                // Opens general Settings and reports false even when that launch succeeds.
                intent.setAction(Settings.ACTION_SETTINGS);
                isSucess = false;
                break;
        }
        // A component that does not exist on the device makes startActivity throw. The catch then
        // opens general Settings and reports false.
        try {
            startActivity(intent);
        } catch (Exception e) {
           e.printStackTrace();
           isSucess = false;
           startActivity(getSettingsIntent());
       }
       return isSucess;
   }
    /**
     * 获取设置页面intent
     */
    public Intent getSettingsIntent() {
        return new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    /**
     * 启动应用的设置
     * @param packageName 应用包名
     */
    public void startAppDetailsSettings(String packageName) {
        startActivity(buildAppDetailsIntent(packageName));
    }
    /**
     * 创建应用详情页面的intent
     * @param packageName 应用包名
     */
    public Intent buildAppDetailsIntent(String packageName) {
        // The "package:" scheme followed by the package name tells the app details screen which
        // application to show.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    /**
     * 获取miui版本号
     */
    private String getMiuiVersion() {
        // Runs getprop for the MIUI version property and returns the first line of its output. It
        // returns null on IOException, or when the command prints nothing, since readLine returns
        // null at end of stream. Closing the reader again in finally does nothing after the first
        // close. destroy ends the child process on both paths.
        String propName = "ro.miui.ui.version.name";
        String line;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            line = null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }
}
