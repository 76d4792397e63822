/*
 * Requests six groups of runtime permissions for a BaseActivity and routes each outcome to that
 * activity's handle, denied or never-ask-again callback for the group. Each request method first
 * checks whether the group is already held. If it is, the handle callback runs at once; if not,
 * the system is asked using a request code for that group. When the result comes back through
 * onRequestPermissionsResult, the code is mapped back to its group and exactly one callback is
 * chosen. The class holds no state, and its members are static and package-private.
 */
package net.belnora.baselibrary.base;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * PermissionHelper - 权限请求帮助类
 *
 * 功能说明：
 * - 统一封装权限请求的逻辑
 * - 处理权限请求的分发和回调
 * - 区分不同的权限类型（相机、电话、短信、存储、定位、录音）
 */
final class PermissionHelper {

    // 私有构造函数，防止外部实例化
    private PermissionHelper() {}

    // ========== 权限请求码常量 ==========
    // 请求码用于标识不同的权限请求
    private static final int REQUEST_CAMERA = 0;
    /**
     * The result callback sees only the request code, so each code must differ from the others and
     * from any other permission request this activity makes.
     */
    private static final int REQUEST_CALL_PHONE = 1;
    private static final int REQUEST_SMS = 2;
    private static final int REQUEST_STORAGE = 3;
    private static final int REQUEST_LOCATION = 4;
    private static final int REQUEST_AUDIO = 5;

    // ========== 权限数组常量 ==========
    // CAMERA_PERMISSIONS：相机权限
    private static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};

    // CALL_PHONE_PERMISSIONS：拨打电话权限
    private static final String[] CALL_PHONE_PERMISSIONS = {"android.permission.CALL_PHONE"};

    // SMS_PERMISSIONS：发送短信权限
    private static final String[] SMS_PERMISSIONS = {"android.permission.SEND_SMS"};

    // STORAGE_PERMISSIONS：存储权限（读取+写入外部存储）
    private static final String[] STORAGE_PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    // LOCATION_PERMISSIONS：定位权限（精确定位+粗略定位）
    private static final String[] LOCATION_PERMISSIONS = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    // AUDIO_PERMISSIONS：录音权限（存储+录音+相机）
    private static final String[] AUDIO_PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.RECORD_AUDIO",
            "android.permission.CAMERA"
    };

    // ========== 静态方法：权限请求 ==========

    /**
     * 请求相机权限
     * @param activity BaseActivity实例
     * @param <T> Presenter类型
     * @param <E> Model类型
     */
    static <T extends BasePresenter, E extends BaseModel> void requestCameraPermission(BaseActivity<T, E> activity) {
        // When the permission is already held, no dialog appears and the handle callback runs
        // synchronously, inside this call.
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.handleCameraPermission();
        } else {
            // Returns immediately; the outcome arrives later through onRequestPermissionsResult
            // with REQUEST_CAMERA.
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, REQUEST_CAMERA);
        }
    }

    /**
     * 请求拨打电话权限
     * @param activity BaseActivity实例
     * @param <T> Presenter类型
     * @param <E> Model类型
     */
    static <T extends BasePresenter, E extends BaseModel> void requestCallPermission(BaseActivity<T, E> activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CALL_PHONE_PERMISSIONS)) {
            activity.handleCallPermission();
        } else {
            ActivityCompat.requestPermissions(activity, CALL_PHONE_PERMISSIONS, REQUEST_CALL_PHONE);
        }
    }

    /**
     * 请求发送短信权限
     * @param activity BaseActivity实例
     * @param <T> Presenter类型
     * @param <E> Model类型
     */
    static <T extends BasePresenter, E extends BaseModel> void requestSmsPermission(BaseActivity<T, E> activity) {
        if (PermissionUtils.hasSelfPermissions(activity, SMS_PERMISSIONS)) {
            activity.handleSMSPermission();
        } else {
            ActivityCompat.requestPermissions(activity, SMS_PERMISSIONS, REQUEST_SMS);
        }
    }

    /**
     * 请求存储权限（读取+写入外部存储）
     * @param activity BaseActivity实例
     * @param <T> Presenter类型
     * @param <E> Model类型
     */
    static <T extends BasePresenter, E extends BaseModel> void requestStoragePermission(BaseActivity<T, E> activity) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.handleReadAndWriteSDPermission();
        } else {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
    }

    /**
     * 请求定位权限（精确定位+粗略定位）
     * @param activity BaseActivity实例
     * @param <T> Presenter类型
     * @param <E> Model类型
     */
    static <T extends BasePresenter, E extends BaseModel> void requestLocationPermission(BaseActivity<T, E> activity) {
        if (PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
            activity.handleLocationPermission();
        } else {
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, REQUEST_LOCATION);
        }
    }

    /**
     * 请求录音权限（存储+录音+相机）
     * @param activity BaseActivity实例
     * @param <T> Presenter类型
     * @param <E> Model类型
     */
    static <T extends BasePresenter, E extends BaseModel> void requestAudioPermission(BaseActivity<T, E> activity) {
        if (PermissionUtils.hasSelfPermissions(activity, AUDIO_PERMISSIONS)) {
            activity.handleAudioPermission();
        } else {
            ActivityCompat.requestPermissions(activity, AUDIO_PERMISSIONS, REQUEST_AUDIO);
        }
    }

    // ========== 静态方法：权限回调处理 ==========

    /**
     * 处理权限请求结果回调
     * @param activity BaseActivity实例
     * @param requestCode 请求码
     * @param grantResults 授权结果
     * @param <T> Presenter类型
     * @param <E> Model类型
     */
    static <T extends BasePresenter, E extends BaseModel> void onRequestPermissionsResult(
            BaseActivity<T, E> activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The checks run in a fixed order: the legacy real-permission check first, then
                // grantResults, then the rationale check. When the target is below 23, a missing
                // permission means denied, whatever grantResults says.
                if (PermissionUtils.getTargetSdkVersion(activity) < 23
                        && !PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) { //目标版本小于android 6.0且未授权
                    activity.deniedCameraPermission();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.handleCameraPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
                    activity.OnCameraNeverAskAgain();
                } else {
                    activity.deniedCameraPermission();
                }
                break;

            // Same decision order as the camera case, using the call-phone array and callbacks.
            case REQUEST_CALL_PHONE:
                if (PermissionUtils.getTargetSdkVersion(activity) < 23
                        && !PermissionUtils.hasSelfPermissions(activity, CALL_PHONE_PERMISSIONS)) { //目标版本小于android 6.0且未授权
                    activity.deniedCallPermission();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.handleCallPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CALL_PHONE_PERMISSIONS)) {
                    activity.OnCallNeverAskAgain();
                } else {
                    activity.deniedCallPermission();
                }
                break;

            case REQUEST_SMS:
                if (PermissionUtils.getTargetSdkVersion(activity) < 23
                        && !PermissionUtils.hasSelfPermissions(activity, SMS_PERMISSIONS)) { //目标版本小于android 6.0且未授权
                    activity.deniedSMSPermission();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.handleSMSPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, SMS_PERMISSIONS)) {
                    activity.OnSMSNeverAskAgain();
                } else {
                    activity.deniedSMSPermission();
                }
                break;

            // Storage covers two permissions: one refused result fails verifyPermissions, and
            // never-ask-again is chosen only when the rationale check is false for the whole
            // array.
            case REQUEST_STORAGE:
                if (PermissionUtils.getTargetSdkVersion(activity) < 23
                        && !PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) { //目标版本小于android 6.0且未授权
                    activity.deniedReadAndWriteSDPermission();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.handleReadAndWriteSDPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                    activity.OnReadAndWriteSDNeverAskAgain();
                } else {
                    activity.deniedReadAndWriteSDPermission();
                }
                break;

            // Same order as the other cases. Example: if fine location is refused but a rationale
            // is still shown for coarse, the result is deniedLocationPermission, not
            // OnLocationNeverAskAgain.
            case REQUEST_LOCATION:
                if (PermissionUtils.getTargetSdkVersion(activity) < 23
                        && !PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) { //目标版本小于android 6.0且未授权
                    activity.deniedLocationPermission();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.handleLocationPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, LOCATION_PERMISSIONS)) {
                    activity.OnLocationNeverAskAgain();
                } else {
                    activity.deniedLocationPermission();
                }
                break;

            // grantResults holds four entries here; if any one is refused, the handle callback is
            // skipped.
            case REQUEST_AUDIO:
                if (PermissionUtils.getTargetSdkVersion(activity) < 23
                        && !PermissionUtils.hasSelfPermissions(activity, AUDIO_PERMISSIONS)) { //目标版本小于android 6.0且未授权
                    activity.deniedAudioPermission();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.handleAudioPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, AUDIO_PERMISSIONS)) {
                    activity.OnAudioNeverAskAgain();
                } else {
                    activity.deniedAudioPermission();
                }
                break;

            // Codes from other requests in the activity are ignored without calling any callback.
            default:
                break;
        }
    }
}
