/*
 * Holds static helpers for door opening. The first picks which background open-door service runs,
 * based on the stored open_door_type. The second forwards an unlock request to the lock SDK and
 * broadcasts the result on EventBus. The third routes the user to face liveness capture or the
 * main screen, depending on the stored face id flag and camera access. Door keys and user info are
 * read from PrefsStore under "door" and "user_info". Camera access is requested at runtime through
 * RxPermissions on API 23 and up. Below that it is probed by actually opening the camera.
 */
package net.belnora.estate.ui.door.helper;

import com.tbruyelle.rxpermissions.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;

import com.baidu.mobstat.StatService;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.estate.baidu.activity.FaceLivenessActivity;
import net.belnora.estate.bean.DoorKeysBean;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.ui.door.service.AutoOpenDoorService;
import net.belnora.estate.ui.door.service.SharkOpenService;
import net.belnora.estate.ui.main.activity.MainActivity;
import net.belnora.estate.utils.PrefsStore;

import rx.Observer;

public class DoorOpenHelper {

    //关闭开门服务
    public static void stopOpenDoorServices(Context context) {
        // If no door keys are stored, or the list is empty, no service is started or stopped.
        DoorKeysBean mDoorKeysBean = PrefsStore.getDoorKeys(context, "door");
        if (mDoorKeysBean == null || mDoorKeysBean.getItems().size() == 0)
            return;
        LogUtils.loge("开门设备数量::" + mDoorKeysBean.getItems().size());
        // The stored user info is dereferenced directly here. An open type other than 0, 1 or 2
        // leaves both services as they are.
        int open_style = PrefsStore.getUserInfo(context, "user_info").getOpen_door_type();
        LogUtils.loge("开门设备类型open_style::" + open_style);
        // Type 2 stops both services; 0 (shake) and 1 (approach) start their own service and stop
        // the other one.
        switch (open_style) {
            case 0:
                context.stopService(new Intent(context, AutoOpenDoorService.class));
                context.startService(new Intent(context, SharkOpenService.class));
                break;
            case 1:
                context.stopService(new Intent(context, SharkOpenService.class));
                context.startService(new Intent(context, AutoOpenDoorService.class));
                break;
            case 2:
                // Writes type 2 back into the stored user info before both services are stopped.
                setOpenDoorType(context,2);
                try {
                    context.stopService(new Intent(context,AutoOpenDoorService.class));
                    context.stopService(new Intent(context,SharkOpenService.class));
                } catch (IllegalArgumentException iae) {
                    iae.printStackTrace();
                }
                break;
        }
    }


    //更改设备类型
    private static void setOpenDoorType(Context context,int type) {
        LoginBean.UserInfoBean userInfo = PrefsStore.getUserInfo(context, "user_info");
        userInfo.setOpen_door_type(type);
        try {
            PrefsStore.saveUserInfo(context, "user_info", userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Passes the lock to the SDK with a callback. That callback takes the SDK's int result and
     * Bundle and posts them to EventBus subscribers as an EventCenter with code 85.
     */
    public static void openDoor(Context context, com.intelligoo.sdk.b_2 lock, int style, int keyId) {
        com.intelligoo.sdk.b_2.a(context, 0, lock, null,
                new com.intelligoo.sdk.c_2.a_2() {
                    @Override
                    public void a(int i, Bundle bundle) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("result", i);
                        map.put("style", style);
                        // result and style are stored as boxed Integers but keyId as a String, so
                        // subscribers must cast each key to the matching type. For example, keyId
                        // 12 arrives as "12".
                        map.put("keyId", keyId + "");
                        // Only result code 0 records a StatService success event. Every result,
                        // including failures, is still posted below.
                        if (i == 0) {
                            StatService.onEvent(context, "dzwg_estate_openDoor", "开门成功");
                        }
                        EventBus.getDefault().post(new EventCenter(85, map));
                    }
                });
    }

    /**
     * A user whose isset_face_id is 0 goes through the camera check to FaceLivenessActivity. Any
     * other value goes straight to MainActivity. A NullPointerException inside the try, such as
     * from a null stored user info, leads to the same camera check.
     */
    public static void gotoFaceOrMain(final int openType, final BaseActivity activity) {
        LoginBean.UserInfoBean userinfo = PrefsStore.getUserInfo(activity, "user_info");
        try {
            if (userinfo.getIsset_face_id() == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The request emits one Boolean grant result, which onNext casts before
                    // deciding where to go.
                    RxPermissions permissions = new RxPermissions(activity);
                    permissions.request(Manifest.permission.CAMERA)
                            .subscribe(new Observer() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // An error from the permission request sends the user to the
                                    // main screen instead of face capture.
                                    activity.startActivity(MainActivity.class);
                                }

                                @Override
                                public void onNext(Object o) {
                                    handlePermission((Boolean) o);
                                }

                                public void handlePermission(Boolean permission) {
                                    // If granted, face capture opens with is_login false and
                                    // is_from "other". If denied, MainActivity opens.
                                    if (permission) {
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("is_login", false);
                                        bundle.putString("is_from", "other");
                                        activity.startActivity(FaceLivenessActivity.class, bundle);
                                    } else {
                                        activity.startActivity(MainActivity.class);
                                    }
                                }
                            });
                } else {
                    // Below API 23 there is no runtime permission prompt, so camera access is
                    // judged by trying to open the camera.
                    if (isCameraUsable()) {
                        // Opens and releases the default camera once more before face capture
                        // starts.
                        Camera.open().release();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_login", false);
                        bundle.putString("is_from", "other");
                        activity.startActivity(FaceLivenessActivity.class, bundle);
                    } else {
                        activity.startActivity(MainActivity.class);
                    }
                }
            } else {
                activity.startActivity(MainActivity.class);
            }
        } catch (NullPointerException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                RxPermissions permissions = new RxPermissions(activity);
                permissions.request(Manifest.permission.CAMERA)
                        .subscribe(new Observer() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                activity.startActivity(MainActivity.class);
                            }

                            @Override
                            public void onNext(Object o) {
                                handlePermission((Boolean) o);
                            }

                            public void handlePermission(Boolean permission) {
                                if (permission) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("is_login", false);
                                    bundle.putString("is_from", "other");
                                    activity.startActivity(FaceLivenessActivity.class, bundle);
                                } else {
                                    activity.startActivity(MainActivity.class);
                                }
                            }
                        });
            } else {
                // This fallback path launches face capture without the extra camera open and
                // release that the try branch performs.
                if (isCameraUsable()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_login", false);
                    bundle.putString("is_from", "other");
                    activity.startActivity(FaceLivenessActivity.class, bundle);
                } else {
                    activity.startActivity(MainActivity.class);
                }
            }
        }
    }

    /**
     * Returns true only if the default camera opens and its parameters can be read and written
     * back. Any exception gives false. For example, Camera.open() returns null on a device with no
     * back-facing camera, getParameters then throws, and the result is false.
     */
    public static boolean isCameraUsable() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }
        // The camera is released whenever it was opened, so the device is not left holding it.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                // If release fails, the method returns early and skips the log line below.
                return canUse;
            }
        }
        LogUtils.loge("是否有摄像头的权限：：isCanUse：：" + canUse);
        return canUse;
    }



}
