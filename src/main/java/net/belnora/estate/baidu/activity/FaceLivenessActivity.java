/*
 * Runs a front-camera face capture screen that does one of two things: a plain face detection for
 * sign-in, or a five-action liveness check. In both cases it uploads the best frame and sends the
 * resulting id to the server. Preview frames flow from onPreviewFrame into one of two face SDK
 * strategy objects, and the is_login intent extra decides which one. Their completion callbacks
 * update the tip views, write the chosen frame to a temporary JPEG and pass it to FileUploader.
 * The login presenter then receives the ids, and its replies either end the flow, show a failure
 * dialog, or restart detection. The livenessDone flag keeps a result from being handled twice
 * before a restart clears it.
 */
package net.belnora.estate.baidu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.IDetectStrategy;
import com.baidu.idl.face.platform.IDetectStrategyCallback;
import com.baidu.idl.face.platform.ILivenessStrategy;
import com.baidu.idl.face.platform.ILivenessStrategyCallback;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.ui.FaceSDKResSettings;
import com.baidu.idl.face.platform.ui.utils.CameraUtils;
import com.baidu.idl.face.platform.ui.utils.VolumeUtils;
import com.baidu.idl.face.platform.ui.widget.FaceDetectRoundView;
import com.baidu.idl.face.platform.utils.APIUtils;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.baidu.idl.face.platform.utils.CameraPreviewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.LoadingDialog;
import net.belnora.baselibrary.theme.ThemeManager;
import net.belnora.estate.R;
import net.belnora.estate.app.AppApplication;
import net.belnora.estate.baidu.contract.LoginContract;
import net.belnora.estate.baidu.model.LoginModelImpl;
import net.belnora.estate.baidu.presenter.LoginPresenterImpl;
import net.belnora.estate.bean.BindCompanyBean;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.bean.OssUploadResult;
import net.belnora.estate.bean.PasswordLoginBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.notch.NotchHelper;
import net.belnora.estate.upload.FileUploader;
import net.belnora.estate.upload.ResultCallback;
import net.belnora.estate.ui.door.helper.DoorOpenHelper;
import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.ui.login.activity.LoginCodeActivity;
import net.belnora.estate.ui.login.dialog.CompanySelectDialog;
import net.belnora.estate.ui.main.activity.MainActivity;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.view.FaceExitDialog;
import net.belnora.estate.view.FaceTipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the camera, surface and SDK strategy callbacks itself, so one instance holds the
 * camera, both strategies and the flow state. The LoginView methods are the presenter's replies to
 * the requests made after an upload.
 */
public class FaceLivenessActivity extends BaseActivity<LoginPresenterImpl, LoginModelImpl> implements
        Camera.ErrorCallback,
        Camera.PreviewCallback,
        SurfaceHolder.Callback,
        IDetectStrategyCallback,
        ILivenessStrategyCallback,
        VolumeUtils.VolumeCallback, LoginContract.LoginView {

    /**
     * Frame rectangle handed to both strategies. startPreview sets it to previewHeight by
     * previewWidth, which is the chosen preview size with its sides swapped.
     */
    private Rect previewRect = new Rect();
    protected int screenWidth = 0;
    protected int screenHeight = 0;
    protected int surfaceWidth = 0;
    protected int surfaceHeight = 0;
    /**
     * Read when a strategy is created. It is pushed to the active strategy whenever the sound
     * button or the system volume changes it.
     */
    protected volatile boolean soundEnabled = true;
    /**
     * Registered by onResume and by every restart path. Unregistered and set to null by
     * releaseCamera and onStop.
     */
    protected BroadcastReceiver volumeReceiver;
    /**
     * Loaded and scaled lazily by showTips on the first warning tip, then reused.
     */
    protected Drawable warningDrawable;

    protected FrameLayout surfaceLayout;
    protected SurfaceView surfaceView;
    protected SurfaceHolder surfaceHolder;
    protected View rootView;
    protected ImageView closeView;
    protected ImageView soundView;
    protected ImageView successImage;
    protected TextView topTips;
    protected TextView bottomTips;
    protected FaceDetectRoundView faceRoundView;
    protected LinearLayout resultImageLayout;
    protected HashMap<String, String> resultImages = new HashMap<>();
    protected Camera camera;
    /**
     * Index of the opened camera. openCamera sets it, and getCameraRotation reads it to look up
     * that camera's mounting angle.
     */
    protected int cameraId;
    /**
     * Fetched from the first camera opened, then edited and reapplied by every later startPreview.
     */
    protected Camera.Parameters cameraParameters;
    protected boolean surfaceReady = false;
    /**
     * Rotation computed in startPreview and copied into each strategy when onPreviewFrame creates
     * it.
     */
    protected int previewDegree;
    protected int previewWidth;
    protected int previewHeight;
    /**
     * Built lazily by onPreviewFrame and set to null by releaseCamera. The liveness strategy is
     * used only when isLogin is false, and the detect strategy only when it is true.
     */
    protected ILivenessStrategy livenessStrategy;
    protected IDetectStrategy detectStrategy;
    protected FaceConfig faceConfig;
    /**
     * Set once a strategy reports OK. While it is true, onPreviewFrame skips frames and both
     * completion callbacks return at once. Every restart path clears it.
     */
    protected boolean livenessDone = false;
    /**
     * Absolute path of the last JPEG written by saveBestImage, or null if that write failed. Both
     * completion callbacks check it before uploading.
     */
    private String imagePath;
    private String imageName;
    /**
     * Mode switch read from the is_login extra. True selects plain detection plus a login request;
     * false selects the liveness actions plus a verify request.
     */
    private boolean isLogin = false;
    /**
     * Value of the is_from extra. "myFragment" makes the exit paths and a successful verify finish
     * this screen instead of opening MainActivity.
     */
    private String fromPage = "";
    private LoadingDialog loadingDialog;
    /**
     * Kept from onLoginSuccess so that onBindCompanySuccess can apply the same user's theme,
     * screen-on setting and saved user info after the company is bound.
     */
    private PasswordLoginBean loginBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_baidu_face_liveness;
    }

    @Override
    public void initPresenter() {
        // Connects the presenter to this view and the model; the LoginView callbacks below receive
        // its replies.
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void doBeforeSuperView() {
        // Keeps the display awake while this window is shown, because detection needs a continuous
        // stream of camera frames.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Builds the views and listeners but does not open the camera; onResume and surfaceChanged do
     * that. The preview SurfaceView is created in code and sized to three quarters of the screen,
     * centered. For example, a 1080 by 2340 screen gives an 810 by 1755 surface.
     */
    @Override
    public void initViewAndEvent() {
        rootView = findViewById(R.id.liveness_root_layout);
        // 有刘海时给根布局加上顶部内边距
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                int notchHeight = NotchHelper.getNotchHeight(getWindow());
                if (notchHeight > 0) {
                    rootView.setPadding(0, notchHeight, 0, 0);
                }
                // Returning false removes this idle handler, so the notch padding is checked and
                // applied just once.
                return false;
            }
        });

        loadingDialog = new LoadingDialog();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
        // 初始化ui资源
        FaceSDKResSettings.initializeResId();
        // Config held by the FaceSDKManager singleton. Changes made to it by the restart paths are
        // the ones the liveness strategy reads in onPreviewFrame.
        faceConfig = FaceSDKManager.getInstance().getFaceConfig();
        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Sound starts on only when the music stream is audible and the SDK config allows sound.
        // volumeChanged later checks the volume alone.
        soundEnabled = audioService.getStreamVolume(AudioManager.STREAM_MUSIC) > 0 && faceConfig.isSound;
        surfaceLayout = (FrameLayout) rootView.findViewById(R.id.liveness_surface_layout);
        surfaceView = new SurfaceView(this);
        surfaceHolder = surfaceView.getHolder();
        // The holder takes its size from the layout params set below, and this activity is told
        // when the surface is created, resized or destroyed.
        surfaceHolder.setSizeFromLayout();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Size the SurfaceView to 75% of the screen, centered
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.75f),
                (int) (screenHeight * 0.75f), Gravity.CENTER);
        surfaceView.setLayoutParams(layoutParams);
        surfaceLayout.addView(surfaceView);
        // Close uses the same rules as onBackPressed. In login mode, or when the caller is
        // myFragment, the screen just finishes. Otherwise the camera is released and an exit
        // dialog either restarts detection through resetDetection or posts event 132 and moves to
        // MainActivity.
        rootView.findViewById(R.id.liveness_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    finish();
                } else {
                    if (fromPage.equals("myFragment")) {
                        finish();
                    } else {
                        releaseCamera();
                        FaceExitDialog faceExitDialog = new FaceExitDialog();
                        faceExitDialog.setDialogOnclick(new FaceExitDialog.DialogClick() {
                            @Override
                            public void cancelClick() {
                                resetDetection();
                            }

                            @Override
                            public void sureClick() {
                                EventBus.getDefault().post(new EventCenter(132));
                                startActivityAndFinish(MainActivity.class);
                            }
                        });
                        faceExitDialog.show(getSupportFragmentManager(), "");
                    }
                }

            }
        });
        faceRoundView = (FaceDetectRoundView) rootView.findViewById(R.id.liveness_face_round);
        closeView = (ImageView) rootView.findViewById(R.id.liveness_close);
        soundView = (ImageView) rootView.findViewById(R.id.liveness_sound);
        soundView.setImageResource(soundEnabled ?
                R.mipmap.ic_enable_sound_ext : R.mipmap.ic_disable_sound_ext);
        soundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the strategy for the current mode is updated. A strategy built later picks
                // up the value from soundEnabled.
                soundEnabled = !soundEnabled;
                soundView.setImageResource(soundEnabled ?
                        R.mipmap.ic_enable_sound_ext : R.mipmap.ic_disable_sound_ext);
                if (isLogin) {
                    if (detectStrategy != null) {
                        detectStrategy.setDetectStrategySoundEnable(soundEnabled);
                    }
                } else {
                    if (livenessStrategy != null) {
                        livenessStrategy.setLivenessStrategySoundEnable(soundEnabled);
                    }
                }
            }
        });
        topTips = (TextView) rootView.findViewById(R.id.liveness_top_tips);
        bottomTips = (TextView) rootView.findViewById(R.id.liveness_bottom_tips);
        successImage = (ImageView) rootView.findViewById(R.id.liveness_success_image);
        resultImageLayout = (LinearLayout) rootView.findViewById(R.id.liveness_result_image_layout);
        if (resultImages != null) {
            resultImages.clear();
        }
    }

    /**
     * Restarts detection after the exit dialog is cancelled, when the camera has already been
     * released. Mode and caller are re-read from the intent before the SDK is configured. Login
     * mode turns live verification and random actions off. Otherwise the shared
     * AppApplication.livenessTypes list is refilled with five actions and the SDK is asked for
     * five random picks, with live verification on.
     */
    private void resetDetection() {
        livenessDone = false;
        isLogin = getIntent().getBooleanExtra("is_login", false);
        fromPage = getIntent().getStringExtra("is_from");
        if (isLogin) {
            FaceSDKManager.getInstance().getFaceConfig().setVerifyLive(false);
            FaceSDKManager.getInstance().getFaceConfig().setLivenessRandom(false);
        } else {
            // Clearing first means repeated restarts leave exactly these five entries rather than
            // adding duplicates.
            AppApplication.livenessTypes.clear();
            AppApplication.livenessTypes.add(LivenessTypeEnum.Eye);
            AppApplication.livenessTypes.add(LivenessTypeEnum.Mouth);
            AppApplication.livenessTypes.add(LivenessTypeEnum.HeadLeft);
            AppApplication.livenessTypes.add(LivenessTypeEnum.HeadUp);
            AppApplication.livenessTypes.add(LivenessTypeEnum.HeadRight);
            FaceSDKManager.getInstance().getFaceConfig().setLivenessTypeList(AppApplication.livenessTypes);
            FaceSDKManager.getInstance().getFaceConfig().setLivenessRandomCount(5);
            FaceSDKManager.getInstance().getFaceConfig().setVerifyLive(true);
            FaceSDKManager.getInstance().getFaceConfig().setLivenessRandom(true);
        }

        // Tracker limits: a minimum face size of 200, quality checks, and 15 degree limits on all
        // three angles. The tracker belongs to the FaceSDKManager singleton, so these settings
        // outlive this activity.
        FaceSDKManager.getInstance().getFaceTracker().set_min_face_size(200);
        FaceSDKManager.getInstance().getFaceTracker().set_isCheckQuality(true);
        FaceSDKManager.getInstance().getFaceTracker().set_eulur_angle_thr(15, 15, 15);
        // Volume keys now control the music stream, which volumeChanged reads. The receiver is
        // registered again here because releaseCamera unregistered it.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        volumeReceiver = VolumeUtils.registerVolumeReceiver(FaceLivenessActivity.this,
                FaceLivenessActivity.this);
        if (topTips != null) {
            topTips.setText(R.string.detect_face_in);
        }
        // Reopens the camera, since the exit dialog path released it before showing the dialog.
        startPreview();
    }

    /**
     * Applies the same configuration as resetDetection on every resume, because onPause released
     * the camera, unregistered the receiver and dropped both strategies.
     */
    @Override
    public void onResume() {
        super.onResume();
        isLogin = getIntent().getBooleanExtra("is_login", false);
        fromPage = getIntent().getStringExtra("is_from");
        if (isLogin) {
            FaceSDKManager.getInstance().getFaceConfig().setVerifyLive(false);
            FaceSDKManager.getInstance().getFaceConfig().setLivenessRandom(false);
        } else {
            AppApplication.livenessTypes.clear();
            AppApplication.livenessTypes.add(LivenessTypeEnum.Eye);
            AppApplication.livenessTypes.add(LivenessTypeEnum.Mouth);
            AppApplication.livenessTypes.add(LivenessTypeEnum.HeadLeft);
            AppApplication.livenessTypes.add(LivenessTypeEnum.HeadUp);
            AppApplication.livenessTypes.add(LivenessTypeEnum.HeadRight);
            FaceSDKManager.getInstance().getFaceConfig().setLivenessTypeList(AppApplication.livenessTypes);
            FaceSDKManager.getInstance().getFaceConfig().setLivenessRandomCount(5);
            FaceSDKManager.getInstance().getFaceConfig().setVerifyLive(true);
            FaceSDKManager.getInstance().getFaceConfig().setLivenessRandom(true);
        }
        FaceSDKManager.getInstance().getFaceTracker().set_min_face_size(200);
        FaceSDKManager.getInstance().getFaceTracker().set_isCheckQuality(true);
        FaceSDKManager.getInstance().getFaceTracker().set_eulur_angle_thr(15, 15, 15);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        volumeReceiver = VolumeUtils.registerVolumeReceiver(FaceLivenessActivity.this,
                FaceLivenessActivity.this);
        if (topTips != null) {
            topTips.setText(R.string.detect_face_in);
        }
        // If the surface does not exist yet, surfaceChanged calls startPreview again once it does,
        // and that call attaches the display to the ready surface.
        startPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Frees the camera while the screen is in the background. This also unregisters the volume
        // receiver and drops both strategies.
        releaseCamera();
    }

    @Override
    public void onStop() {
        // Resets any strategy still held and unregisters the receiver. releaseCamera afterwards
        // finds the receiver already null and skips that step.
        if (livenessStrategy != null) {
            livenessStrategy.reset();
        }
        if (detectStrategy != null) {
            detectStrategy.reset();
        }
        VolumeUtils.unRegisterVolumeReceiver(FaceLivenessActivity.this,
                volumeReceiver);
        volumeReceiver = null;
        super.onStop();
        releaseCamera();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Volume receiver callback. Any audible music volume turns sound on, even if the user had
     * muted it with the sound button. Exceptions are printed and swallowed, leaving the previous
     * sound state.
     */
    @Override
    public void volumeChanged() {
        try {
            AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioService == null) {
                return;
            }
            soundEnabled = audioService.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
            soundView.setImageResource(soundEnabled ?
                    R.mipmap.ic_enable_sound_ext : R.mipmap.ic_disable_sound_ext);
            if (isLogin) {
                if (detectStrategy != null) {
                    detectStrategy.setDetectStrategySoundEnable(soundEnabled);
                }
            } else {
                if (livenessStrategy != null) {
                    livenessStrategy.setLivenessStrategySoundEnable(soundEnabled);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans cameras in index order and opens the first front-facing one; if none faces front,
     * camera 0 is opened. For example, with a back camera at 0 and a front camera at 1, the loop
     * stops at index 1. Returns null when the device reports no cameras. Camera.open failures
     * propagate to startPreview, which catches them.
     */
    private Camera openCamera() {
        int id = 0;
        Camera camera;
        int numCameras = Camera.getNumberOfCameras();
        if (numCameras == 0) {
            return null;
        }
        int index = 0;
        while (index < numCameras) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(index, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                break;
            }
            index++;
        }
        if (index < numCameras) {
            camera = Camera.open(index);
            id = index;
        } else {
            camera = Camera.open(id);
        }
        // Must be set before startPreview calls getCameraRotation, which looks up this camera's
        // mounting angle.
        cameraId = id;
        return camera;
    }

    /**
     * Opens the camera if needed, sets rotation and preview size, and starts sending frames to
     * onPreviewFrame. It is reached from onResume, surfaceChanged and every restart path, so an
     * already open camera is reused. If a step fails after opening, the camera is released and
     * left null, and no frames arrive until the next call.
     */
    protected void startPreview() {
        // releaseCamera removes this activity from the holder, so the callback is added back
        // before each start.
        if (surfaceView != null && surfaceView.getHolder() != null) {
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
        }
        if (camera == null) {
            try {
                camera = openCamera();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (camera != null) {
            if (cameraParameters == null) {
                cameraParameters = camera.getParameters();
            }
            cameraParameters.setPictureFormat(ImageFormat.JPEG);
            int cameraRotation = getCameraRotation(FaceLivenessActivity.this);
            camera.setDisplayOrientation(cameraRotation);
            // The same angle goes to the rotation parameter and is kept in previewDegree for
            // strategies built later.
            cameraParameters.set("rotation", cameraRotation);
            previewDegree = cameraRotation;
            // getBestPreview picks a supported preview size based on the screen size. Its x is
            // used as the width and its y as the height.
            Point point = CameraPreviewUtils.getBestPreview(cameraParameters, new Point(screenWidth, screenHeight));
            previewWidth = point.x;
            previewHeight = point.y;
            // A strategy that already exists is told the new angle. Otherwise onPreviewFrame
            // passes previewDegree when it creates one.
            if (isLogin) {
                if (detectStrategy != null) {
                    detectStrategy.setPreviewDegree(cameraRotation);
                }
            } else {
                if (livenessStrategy != null) {
                    livenessStrategy.setPreviewDegree(cameraRotation);
                }
            }
            // Width and height are swapped here. A 1280 by 720 preview yields a rectangle 720 wide
            // and 1280 tall, and that is the size handed to the strategy config.
            previewRect.set(0, 0, previewHeight, previewWidth);
            cameraParameters.setPreviewSize(previewWidth, previewHeight);
            camera.setParameters(cameraParameters);
            try {
                // The display is attached and any running preview stopped before callbacks are set
                // and the preview restarted. A repeated call therefore starts a fresh preview,
                // with this activity receiving frames and errors.
                camera.setPreviewDisplay(surfaceHolder);
                camera.stopPreview();
                camera.setErrorCallback(FaceLivenessActivity.this);
                camera.setPreviewCallback(FaceLivenessActivity.this);
                camera.startPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
                CameraUtils.releaseCamera(camera);
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
                CameraUtils.releaseCamera(camera);
                camera = null;
            }
        }
    }

    /**
     * Tears down everything a running detection holds. Callbacks are cleared before stopPreview so
     * no further frame reaches onPreviewFrame, and the finally block releases the camera even if
     * stopping throws. The receiver is unregistered, the surface callback removed and both
     * strategies dropped, so they are rebuilt from current settings after the next startPreview.
     */
    protected void releaseCamera() {
        if (camera != null) {
            try {
                camera.setErrorCallback(null);
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CameraUtils.releaseCamera(camera);
                camera = null;
            }
        }
        if (volumeReceiver != null) {
            VolumeUtils.unRegisterVolumeReceiver(FaceLivenessActivity.this, volumeReceiver);
            volumeReceiver = null;
        }
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(FaceLivenessActivity.this);
        }
        if (detectStrategy != null) {
            detectStrategy = null;
        }
        if (livenessStrategy != null) {
            livenessStrategy = null;
        }
    }

    /**
     * Computes the clockwise angle for setDisplayOrientation from the display rotation and the
     * camera's mounting angle. Front cameras add the two angles and negate the sum to undo
     * mirroring; back cameras subtract them. Example: a front camera mounted at 270 with the
     * display at 0 gives (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90. A back camera at 90
     * with the display at 90 gives (90 - 90 + 360) % 360 = 0.
     */
    private int getCameraRotation(Context context) {
        int rotation;
        int degrees = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
                break;
            default:
                rotation = 0;
                break;
        }
        // Rotation that brings the display back to 0 degrees
        int result = ((degrees - rotation) + 360) % 360;
        // Because degrees is 0, the value above is (360 - rotation) % 360, for example 90 for a
        // display at 270. On Gingerbread and later it is replaced by a value that includes the
        // camera's mounting angle.
        if (APIUtils.hasGingerbread()) {
            // Take the camera's own orientation into account
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (cameraInfo.orientation + rotation) % 360;
                result = (360 - result) % 360;
            } else {
                result = ((cameraInfo.orientation - rotation) + 360) % 360;
            }
        }
        return result;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }

    /**
     * Records the new surface size and restarts the preview on it. startPreview stops any running
     * preview before starting again, so repeated size changes are handled.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        if (holder.getSurface() == null) {
            return;
        }
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /**
     * Sends each preview frame to the strategy for the current mode. The strategy is created on
     * first use with the stored angle, the sound state, previewRect and the detection area from
     * FaceDetectRoundView. Frames are ignored once a result has been accepted.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (livenessDone) {
            return;
        }
        if (isLogin) {
            // Login mode builds the detect strategy only after the round overlay reports a radius
            // above zero; frames that arrive earlier are dropped.
            if (detectStrategy == null && faceRoundView != null && faceRoundView.getRound() > 0) {
                detectStrategy = FaceSDKManager.getInstance().getDetectStrategyModule();
                detectStrategy.setPreviewDegree(previewDegree);
                detectStrategy.setDetectStrategySoundEnable(soundEnabled);
                // The detection area comes from the screen width and the swapped preview size,
                // matching previewRect's orientation.
                Rect detectRect = FaceDetectRoundView.getPreviewDetectRect(screenWidth, previewHeight, previewWidth);
                detectStrategy.setDetectStrategyConfig(previewRect, detectRect, this);
            }
            if (detectStrategy != null) {
                detectStrategy.detectStrategy(data);
            }
        } else {
            // Liveness mode builds its strategy on the first frame without waiting for the
            // overlay. It uses the action list set in the SDK config.
            if (livenessStrategy == null) {
                livenessStrategy = FaceSDKManager.getInstance().getLivenessStrategyModule();
                livenessStrategy.setPreviewDegree(previewDegree);
                livenessStrategy.setLivenessStrategySoundEnable(soundEnabled);
                Rect detectRect = FaceDetectRoundView.getPreviewDetectRect(screenWidth, previewHeight, previewWidth);
                livenessStrategy.setLivenessStrategyConfig(faceConfig.getLivenessTypeList(), previewRect, detectRect, this);
            }
            livenessStrategy.livenessStrategy(data);
        }
    }

    /**
     * Camera errors are not handled here. The camera is reopened by lifecycle calls or by the
     * retry paths.
     */
    @Override
    public void onError(int error, Camera camera) {

    }

    /**
     * Result from the liveness strategy. Every status updates the tips. An OK status locks further
     * processing, then either restarts when the SDK gave no bestImage0 entry, or saves and uploads
     * that image. The three timeout statuses show the failure dialog with mode and caller as
     * arguments; other statuses only update the tips.
     */
    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        if (livenessDone) {
            return;
        }
        handleLivenessStatus(status, message);
        if (status == FaceStatusEnum.OK) {
            livenessDone = true;
        }
        if (status == FaceStatusEnum.OK && livenessDone) {
            // An empty best image releases the camera, clears the lock and restarts detection with
            // the same steps as resetDetection.
            if (TextUtils.isEmpty(base64ImageMap.get("bestImage0"))) {
                ToastUitl.showShort("人脸检测失败，请重试");
                releaseCamera();
                livenessDone = false;
                isLogin = getIntent().getBooleanExtra("is_login", false);
                fromPage = getIntent().getStringExtra("is_from");
                if (isLogin) {
                    FaceSDKManager.getInstance().getFaceConfig().setVerifyLive(false);
                    FaceSDKManager.getInstance().getFaceConfig().setLivenessRandom(false);
                } else {
                    AppApplication.livenessTypes.clear();
                    AppApplication.livenessTypes.add(LivenessTypeEnum.Eye);
                    AppApplication.livenessTypes.add(LivenessTypeEnum.Mouth);
                    AppApplication.livenessTypes.add(LivenessTypeEnum.HeadLeft);
                    AppApplication.livenessTypes.add(LivenessTypeEnum.HeadUp);
                    AppApplication.livenessTypes.add(LivenessTypeEnum.HeadRight);
                    FaceSDKManager.getInstance().getFaceConfig().setLivenessTypeList(AppApplication.livenessTypes);
                    FaceSDKManager.getInstance().getFaceConfig().setLivenessRandomCount(5);
                    FaceSDKManager.getInstance().getFaceConfig().setVerifyLive(true);
                    FaceSDKManager.getInstance().getFaceConfig().setLivenessRandom(true);
                }
                FaceSDKManager.getInstance().getFaceTracker().set_min_face_size(200);
                FaceSDKManager.getInstance().getFaceTracker().set_isCheckQuality(true);
                FaceSDKManager.getInstance().getFaceTracker().set_eulur_angle_thr(15, 15, 15);
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                volumeReceiver = VolumeUtils.registerVolumeReceiver(FaceLivenessActivity.this,
                        FaceLivenessActivity.this);
                if (topTips != null) {
                    topTips.setText(R.string.detect_face_in);
                }
                startPreview();
            } else {
                // saveBestImage leaves imagePath null when the write fails. Event 135 then
                // releases and restarts through onEventComming.
                saveBestImage(base64ImageMap);
                if (imagePath == null) {
                    ToastUitl.showShort("人脸检测失败，请重试");
                    onEventComming(new EventCenter(135));
                    return;
                }
                LogUtils.loge("采集图片存储的路径：：：" + imagePath);
                List<File> fileList = new ArrayList<>();
                fileList.add(new File(imagePath));
                // The uploader gets one FileInfo for the JPEG. Its name is the bare UUID, while
                // the file on disk carries extra characters added by createTempFile.
                List<FileInfo> mFileList = new ArrayList<>();
                FileInfo bean = new FileInfo();
                bean.setFileName(imageName);
                bean.setFilePath(imagePath);
                bean.setSuffix("jpg");
                mFileList.add(bean);
                uploadFaceImages(mFileList);
            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            // 显示刷脸失败提示
            showTips(false, "刷脸失败");
            bottomTips.setText("");
            faceRoundView.processDrawState(true);
            setSuccessImageVisible(false);
            // The camera is not released on this path. FaceTipDialog receives is_from and is_login
            // in its arguments.
            FaceTipDialog faceTipDialog = new FaceTipDialog();
            Bundle bundle = new Bundle();
            bundle.putString("is_from", fromPage);
            bundle.putBoolean("is_login", isLogin);
            faceTipDialog.setArguments(bundle);
            faceTipDialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Uploads the listed files. On success it sends the joined ids to the server: login mode calls
     * loginWithPassword with face_image_id and the stored user's mobile number as username, and
     * the other mode calls requestVerify with face_image_ids. Upload errors are shown as a toast
     * and trigger the event 135 restart.
     */
    private void uploadFaceImages(List<FileInfo> mFileList) {
        FileUploader multiFileUploader = new FileUploader(this, mFileList);
        multiFileUploader.setCallback(new ResultCallback<List<OssUploadResult>>() {
            @Override
            public void onSuccess(List<OssUploadResult> results) {
                // Each id is followed by a comma, so ids 12 and 34 give "12,34," and a single
                // upload gives "12,". The trailing comma is sent as it is.
                String faceId = "";
                for (OssUploadResult result : results) {
                    faceId = faceId + result.getId() + ",";
                }
                if (isLogin) {
                    // Login mode depends on a user_info record saved by an earlier login; its
                    // mobile number is sent as the username.
                    LoginBean.UserInfoBean userInfoBean = PrefsStore.getUserInfo(AppApplication.getAppContext(), "user_info");
                    HashMap<String, String> parms1 = new HashMap<>();
                    parms1.put("face_image_id", faceId);
                    parms1.put("username", userInfoBean.getMobile_number());
                    mPresenter.loginWithPassword(parms1);
                } else {
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("face_image_ids", faceId);
                    mPresenter.requestVerify(parms);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
                onEventComming(new EventCenter(135));
            }
        });
        multiFileUploader.startUploadWithProgress(this, false);
    }

    /**
     * Maps each SDK status to the top tip, bottom tip, overlay draw state and success image.
     * Success statuses show a fixed recognising message in login mode, and the SDK message plus
     * the success image otherwise. Action prompts and data-not-ready show the SDK message.
     * Head-pose range statuses show a warning. Any other status, timeouts included, shows the
     * message and passes true to processDrawState.
     */
    private void handleLivenessStatus(FaceStatusEnum status, String message) {
        switch (status) {
            case OK:
            case Liveness_OK:
            case Liveness_Completion:
                if (isLogin) {
                    showTips(false, "正在识别中");
                    bottomTips.setText("");
                    faceRoundView.processDrawState(false);
                    setSuccessImageVisible(false);
                } else {
                    showTips(false, message);
                    bottomTips.setText("");
                    faceRoundView.processDrawState(false);
                    setSuccessImageVisible(true);
                }
                break;
            case Detect_DataNotReady:
            case Liveness_Eye:
            case Liveness_Mouth:
            case Liveness_HeadUp:
            case Liveness_HeadDown:
            case Liveness_HeadLeft:
            case Liveness_HeadRight:
            case Liveness_HeadLeftRight:
                showTips(false, message);
                bottomTips.setText("");
                faceRoundView.processDrawState(false);
                setSuccessImageVisible(false);
                break;
            case Detect_PitchOutOfUpMaxRange:
            case Detect_PitchOutOfDownMaxRange:
            case Detect_PitchOutOfLeftMaxRange:
            case Detect_PitchOutOfRightMaxRange:
                // The bottom tip carries the SDK message here because showTips replaces the top
                // text with the fixed detect_standard string for warnings.
                showTips(true, message);
                bottomTips.setText(message);
                faceRoundView.processDrawState(true);
                setSuccessImageVisible(false);
                break;
            default:
                showTips(false, message);
                bottomTips.setText("");
                faceRoundView.processDrawState(true);
                setSuccessImageVisible(false);
                break;
        }
    }

    /**
     * Warning tips get the bg_tips background, the warning icon and the fixed detect_standard
     * text, ignoring message. Plain tips remove the icon and show message, but an empty message
     * leaves the previous text in place.
     */
    private void showTips(boolean isWarningTips, String message) {
        if (isWarningTips) {
            // The icon is loaded once and drawn at 70% of its minimum size, so a 40 by 40 icon
            // becomes 28 by 28, with 15 px padding before the text.
            if (warningDrawable == null) {
                warningDrawable = getResources().getDrawable(R.mipmap.ic_warning);
                warningDrawable.setBounds(0, 0, (int) (warningDrawable.getMinimumWidth() * 0.7f),
                        (int) (warningDrawable.getMinimumHeight() * 0.7f));
                topTips.setCompoundDrawablePadding(15);
            }
            topTips.setBackgroundResource(R.drawable.bg_tips);
            topTips.setText(R.string.detect_standard);
            topTips.setCompoundDrawables(warningDrawable, null, null, null);
        } else {
            topTips.setBackgroundResource(R.drawable.bg_tips_no);
            topTips.setCompoundDrawables(null, null, null, null);
            if (!TextUtils.isEmpty(message)) {
                topTips.setText(message);
            }
        }
    }

    /**
     * On the first call the image is positioned over the face circle and tagged, so later calls
     * only change visibility. The margins center it horizontally on the circle and vertically on
     * the circle's top edge. For example, a circle with centerX 540 and top 300 and an 80 by 80
     * image give left 500 and top 260. Sizes are read at that moment, so an unmeasured image
     * contributes 0. Hiding uses INVISIBLE, which keeps the image's space in the layout.
     */
    private void setSuccessImageVisible(boolean visible) {
        if (successImage.getTag() == null) {
            Rect faceRoundRect = faceRoundView.getFaceRoundRect();
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) successImage.getLayoutParams();
            layoutParams.setMargins(faceRoundRect.centerX() - successImage.getWidth() / 2,
                    faceRoundRect.top - successImage.getHeight() / 2, 0, 0);
            successImage.setLayoutParams(layoutParams);
            successImage.setTag("setlayout");
        }
        successImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Decodes the bestImage0 entry and writes it as a JPEG at quality 80 to a new temp file named
     * from a fresh UUID. imagePath is reset to null before the write, so a failure leaves no path
     * from a previous attempt.
     */
    private void saveBestImage(HashMap<String, String> base64ImageMap) {
        String imageBase64 = base64ImageMap.get("bestImage0");
        Bitmap bitmap = decodeBase64Image(imageBase64);
        imageName = UUID.randomUUID().toString();
        imagePath = null;
        try {
            // createTempFile uses the default temporary directory and inserts generated characters
            // between the UUID prefix and ".jpg".
            File file = File.createTempFile(imageName, ".jpg");
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.close();
            // imagePath is assigned only after the JPEG is written and closed. If an IOException
            // is thrown, it stays null.
            imagePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the Base64 text to bytes, then to a Bitmap. BitmapFactory returns null when the
     * bytes do not form a decodable image.
     */
    protected Bitmap decodeBase64Image(String base64Code) {
        byte[] base64 = Base64Utils.decode(base64Code, 2);
        return BitmapFactory.decodeByteArray(base64, 0, base64.length);
    }

    /**
     * Uses the same exit rules as the close button. The default back behaviour is not called, so
     * in liveness mode the screen stays until the dialog is answered.
     */
    @Override
    public void onBackPressed() {
        if (isLogin) {
            finish();
        } else {
            if (fromPage.equals("myFragment")) {
                finish();
            } else {
                releaseCamera();
                FaceExitDialog faceExitDialog = new FaceExitDialog();
                faceExitDialog.setDialogOnclick(new FaceExitDialog.DialogClick() {
                    @Override
                    public void cancelClick() {
                        resetDetection();
                    }

                    @Override
                    public void sureClick() {
                        EventBus.getDefault().post(new EventCenter(132));
                        startActivityAndFinish(MainActivity.class);
                    }
                });
                faceExitDialog.show(getSupportFragmentManager(), "");
            }
        }

    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Handles EventBus events by code. The three checks test distinct codes, so at most one branch
     * runs. Code 134 leaves the screen: the login code screen in login mode, otherwise event 132
     * followed by a finish for a myFragment caller or MainActivity for others. Code 135 releases
     * and restarts detection. Code 33 binds the company whose id is the event data.
     */
    @Override
    public void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == 134) {
            if (isLogin) {
                startActivityAndFinish(LoginCodeActivity.class);
            } else {
                if (fromPage.equals("myFragment")) {
                    EventBus.getDefault().post(new EventCenter(132));
                    finish();
                } else {
                    EventBus.getDefault().post(new EventCenter(132));
                    startActivityAndFinish(MainActivity.class);
                }

            }
        }
        if (eventCenter.getEventCode() == 135) {// 重试
            // Releasing first means startPreview below opens a fresh camera and a new strategy is
            // built on the first frame.
            releaseCamera();
            livenessDone = false;
            isLogin = getIntent().getBooleanExtra("is_login", false);
            fromPage = getIntent().getStringExtra("is_from");
            if (isLogin) {
                FaceSDKManager.getInstance().getFaceConfig().setVerifyLive(false);
                FaceSDKManager.getInstance().getFaceConfig().setLivenessRandom(false);
            } else {
                AppApplication.livenessTypes.clear();
                AppApplication.livenessTypes.add(LivenessTypeEnum.Eye);
                AppApplication.livenessTypes.add(LivenessTypeEnum.Mouth);
                AppApplication.livenessTypes.add(LivenessTypeEnum.HeadLeft);
                AppApplication.livenessTypes.add(LivenessTypeEnum.HeadUp);
                AppApplication.livenessTypes.add(LivenessTypeEnum.HeadRight);
                FaceSDKManager.getInstance().getFaceConfig().setLivenessTypeList(AppApplication.livenessTypes);
                FaceSDKManager.getInstance().getFaceConfig().setLivenessRandomCount(5);
                FaceSDKManager.getInstance().getFaceConfig().setVerifyLive(true);
                FaceSDKManager.getInstance().getFaceConfig().setLivenessRandom(true);
            }
            FaceSDKManager.getInstance().getFaceTracker().set_min_face_size(200);
            FaceSDKManager.getInstance().getFaceTracker().set_isCheckQuality(true);
            FaceSDKManager.getInstance().getFaceTracker().set_eulur_angle_thr(15, 15, 15);
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            volumeReceiver = VolumeUtils.registerVolumeReceiver(FaceLivenessActivity.this,
                    FaceLivenessActivity.this);
            if (topTips != null) {
                topTips.setText(R.string.detect_face_in);
            }
            startPreview();
        }
        if (eventCenter.getEventCode() == 33) { // 选择公司
            // The event data must be an Integer; it is unboxed by this cast and sent as a string
            // id.
            int companyId = (int) eventCenter.getData();
            LogUtils.loge("companyId::" + companyId);
            HashMap<String, String> params = new HashMap<>();
            params.put("id", companyId + "");
            mPresenter.bindCompany(params);
        }
    }

    /**
     * Stores the bearer token, expiry and refresh token, and keeps the response for the company
     * step. With is_multi_company equal to 1, a CompanySelectDialog is shown; the code 33 event
     * branch then calls bindCompany, whose success lands in onBindCompanySuccess. Otherwise the
     * login completes here: login flag, push registration, theme, screen-on setting and saved user
     * info, then MainActivity.
     */
    @Override
    public void onLoginSuccess(PasswordLoginBean loginBeans) {
        loginBean = loginBeans;
        // The Authorization value is stored ready to send, so a token abc becomes "Bearer abc".
        SPUtils.putAndApply(this, "Authorization", "Bearer " + loginBeans.getToken().getUser_token());
        SPUtils.putAndApply(this, "Expired_in", loginBeans.getToken().getExpires_in());
        SPUtils.putAndApply(this, "Refresh_token", loginBeans.getToken().getRefresh_token());
        if (loginBeans.getIs_multi_company() == 1) {
            CompanySelectDialog companySelectDialog = CompanySelectDialog.newInstance(loginBeans.getCompany_list());
            companySelectDialog.show(getFragmentManager(), "");
        } else {
            SPUtils.putAndApply(this, "IS_LOGIN", "0");// 登录成功保存登录状态
            configurePush(loginBeans);
            applyFontSize(loginBeans.getUser_info());
            // Failures while reading or saving user info are printed and ignored, so navigation
            // still happens.
            try {
                AppApplication.keepScreenOn = loginBeans.getUser_info().getIs_long_light();
                PrefsStore.saveUserInfo(this, "user_info", loginBeans.getUser_info());
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog.cancelDialog();
            EventBus.getDefault().post(new EventCenter(132));
            startActivityAndFinish(MainActivity.class);
        }
    }

    /**
     * Picks one of six themes for font_size_position 0 to 5. Any other value leaves the current
     * theme unchanged.
     */
    private void applyFontSize(LoginBean.UserInfoBean userInfoBean) {
        switch (userInfoBean.getFont_size_position()) {
            case 0:
                ThemeManager.getInstance().setTheme(this, R.style.AppTheme0, false);
                break;
            case 1:
                ThemeManager.getInstance().setTheme(this, R.style.AppTheme1, false);
                break;
            case 2:
                ThemeManager.getInstance().setTheme(this, R.style.AppTheme2, false);
                break;
            case 3:
                ThemeManager.getInstance().setTheme(this, R.style.AppTheme3, false);
                break;
            case 4:
                ThemeManager.getInstance().setTheme(this, R.style.AppTheme4, false);
                break;
            case 5:
                ThemeManager.getInstance().setTheme(this, R.style.AppTheme5, false);
                break;

        }
    }

    /**
     * Registers with JPush under the server's alias and, when present, its comma-separated tags. A
     * tag string "a,b" gives the set {a, b}. An empty string, or one whose first piece is empty
     * such as ",a", sends the alias alone. Stopped push is resumed first, and the result callbacks
     * ignore the outcome.
     */
    private void configurePush(PasswordLoginBean loginBeans) {
        // 设置推送
        String[] split = null;
        if (!TextUtils.isEmpty(loginBeans.getPush().getPush_tag())) {
            split = loginBeans.getPush().getPush_tag().split(",");
        }
        Set<String> set = null;
        if (split != null && !split[0].equals("")) { // 如果没有标签就不进行设置
            set = new HashSet<>();
            for (String string : split) {
                set.add(string);
            }
        }
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
        if (set != null) {
            JPushInterface.setAliasAndTags(this, loginBeans.getPush().getPush_alias(), set, new TagAliasCallback() {
                @Override
                public void gotResult(int code, String alias, Set<String> tag) {

                }
            });
        } else {
            JPushInterface.setAlias(this, loginBeans.getPush().getPush_alias(), new TagAliasCallback() {
                @Override
                public void gotResult(int code, String alias, Set<String> tag) {

                }
            });
        }
    }

    /**
     * Code 425 shows the failure dialog and keeps the current state. Any other error is shown as a
     * toast, and detection restarts with the camera released and the SDK reconfigured, as in the
     * event 135 branch.
     */
    @Override
    public void onLoginError(int code, String error) {
        if (code == 425) {
            // 显示刷脸失败提示
            showTips(false, "刷脸失败");
            bottomTips.setText("");
            faceRoundView.processDrawState(true);
            setSuccessImageVisible(false);
            FaceTipDialog faceTipDialog = new FaceTipDialog();
            Bundle bundle = new Bundle();
            bundle.putString("is_from", fromPage);
            bundle.putBoolean("is_login", isLogin);
            faceTipDialog.setArguments(bundle);
            faceTipDialog.show(getSupportFragmentManager(), "");
        } else {
            ToastUitl.showShort(error);
            releaseCamera();
            livenessDone = false;
            isLogin = getIntent().getBooleanExtra("is_login", false);
            fromPage = getIntent().getStringExtra("is_from");
            if (isLogin) {
                FaceSDKManager.getInstance().getFaceConfig().setVerifyLive(false);
                FaceSDKManager.getInstance().getFaceConfig().setLivenessRandom(false);
            } else {
                AppApplication.livenessTypes.clear();
                AppApplication.livenessTypes.add(LivenessTypeEnum.Eye);
                AppApplication.livenessTypes.add(LivenessTypeEnum.Mouth);
                AppApplication.livenessTypes.add(LivenessTypeEnum.HeadLeft);
                AppApplication.livenessTypes.add(LivenessTypeEnum.HeadUp);
                AppApplication.livenessTypes.add(LivenessTypeEnum.HeadRight);
                FaceSDKManager.getInstance().getFaceConfig().setLivenessTypeList(AppApplication.livenessTypes);
                FaceSDKManager.getInstance().getFaceConfig().setLivenessRandomCount(5);
                FaceSDKManager.getInstance().getFaceConfig().setVerifyLive(true);
                FaceSDKManager.getInstance().getFaceConfig().setLivenessRandom(true);
            }
            FaceSDKManager.getInstance().getFaceTracker().set_min_face_size(200);
            FaceSDKManager.getInstance().getFaceTracker().set_isCheckQuality(true);
            FaceSDKManager.getInstance().getFaceTracker().set_eulur_angle_thr(15, 15, 15);
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            volumeReceiver = VolumeUtils.registerVolumeReceiver(FaceLivenessActivity.this,
                    FaceLivenessActivity.this);
            if (topTips != null) {
                topTips.setText(R.string.detect_face_in);
            }
            startPreview();
        }

    }

    /**
     * Reply to requestVerify. Response code 200 ends the flow: a myFragment caller gets event 136,
     * a toast and a finish, and others get event 132 and MainActivity. Code 425 shows the failure
     * dialog. Any other code shows the server message as a toast and restarts detection.
     */
    @Override
    public void onVerifySuccess(CommonResponse response) {
        if (response.getCode() == 200) {
            if (fromPage.equals("myFragment")) {
                EventBus.getDefault().post(new EventCenter(136));
                ToastUitl.showShort("人脸注册成功");
                finish();
            } else {
                EventBus.getDefault().post(new EventCenter(132));
                startActivityAndFinish(MainActivity.class);
            }

        } else if (response.getCode() == 425) {
            // 显示刷脸失败提示
            showTips(false, "刷脸失败");
            bottomTips.setText("");
            faceRoundView.processDrawState(true);
            setSuccessImageVisible(false);
            FaceTipDialog faceTipDialog = new FaceTipDialog();
            Bundle bundle = new Bundle();
            bundle.putString("is_from", fromPage);
            bundle.putBoolean("is_login", isLogin);
            faceTipDialog.setArguments(bundle);
            faceTipDialog.show(getSupportFragmentManager(), "");

        } else {
            ToastUitl.showShort(response.getMsg());
            releaseCamera();
            livenessDone = false;
            isLogin = getIntent().getBooleanExtra("is_login", false);
            fromPage = getIntent().getStringExtra("is_from");
            if (isLogin) {
                FaceSDKManager.getInstance().getFaceConfig().setVerifyLive(false);
                FaceSDKManager.getInstance().getFaceConfig().setLivenessRandom(false);
            } else {
                AppApplication.livenessTypes.clear();
                AppApplication.livenessTypes.add(LivenessTypeEnum.Eye);
                AppApplication.livenessTypes.add(LivenessTypeEnum.Mouth);
                AppApplication.livenessTypes.add(LivenessTypeEnum.HeadLeft);
                AppApplication.livenessTypes.add(LivenessTypeEnum.HeadUp);
                AppApplication.livenessTypes.add(LivenessTypeEnum.HeadRight);
                FaceSDKManager.getInstance().getFaceConfig().setLivenessTypeList(AppApplication.livenessTypes);
                FaceSDKManager.getInstance().getFaceConfig().setLivenessRandomCount(5);
                FaceSDKManager.getInstance().getFaceConfig().setVerifyLive(true);
                FaceSDKManager.getInstance().getFaceConfig().setLivenessRandom(true);
            }
            FaceSDKManager.getInstance().getFaceTracker().set_min_face_size(200);
            FaceSDKManager.getInstance().getFaceTracker().set_isCheckQuality(true);
            FaceSDKManager.getInstance().getFaceTracker().set_eulur_angle_thr(15, 15, 15);
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            volumeReceiver = VolumeUtils.registerVolumeReceiver(FaceLivenessActivity.this,
                    FaceLivenessActivity.this);
            if (topTips != null) {
                topTips.setText(R.string.detect_face_in);
            }
            startPreview();
        }

    }


    /**
     * Same handling as onLoginError, for the verify request.
     */
    @Override
    public void onVerifyError(int code, String error) {
        if (code == 425) {
            // 显示刷脸失败提示
            showTips(false, "刷脸失败");
            bottomTips.setText("");
            faceRoundView.processDrawState(true);
            setSuccessImageVisible(false);
            FaceTipDialog faceTipDialog = new FaceTipDialog();
            Bundle bundle = new Bundle();
            bundle.putString("is_from", fromPage);
            bundle.putBoolean("is_login", isLogin);
            faceTipDialog.setArguments(bundle);
            faceTipDialog.show(getSupportFragmentManager(), "");
        } else {
            ToastUitl.showShort(error);
            releaseCamera();
            livenessDone = false;
            isLogin = getIntent().getBooleanExtra("is_login", false);
            fromPage = getIntent().getStringExtra("is_from");
            if (isLogin) {
                FaceSDKManager.getInstance().getFaceConfig().setVerifyLive(false);
                FaceSDKManager.getInstance().getFaceConfig().setLivenessRandom(false);
            } else {
                AppApplication.livenessTypes.clear();
                AppApplication.livenessTypes.add(LivenessTypeEnum.Eye);
                AppApplication.livenessTypes.add(LivenessTypeEnum.Mouth);
                AppApplication.livenessTypes.add(LivenessTypeEnum.HeadLeft);
                AppApplication.livenessTypes.add(LivenessTypeEnum.HeadUp);
                AppApplication.livenessTypes.add(LivenessTypeEnum.HeadRight);
                FaceSDKManager.getInstance().getFaceConfig().setLivenessTypeList(AppApplication.livenessTypes);
                FaceSDKManager.getInstance().getFaceConfig().setLivenessRandomCount(5);
                FaceSDKManager.getInstance().getFaceConfig().setVerifyLive(true);
                FaceSDKManager.getInstance().getFaceConfig().setLivenessRandom(true);
            }
            FaceSDKManager.getInstance().getFaceTracker().set_min_face_size(200);
            FaceSDKManager.getInstance().getFaceTracker().set_isCheckQuality(true);
            FaceSDKManager.getInstance().getFaceTracker().set_eulur_angle_thr(15, 15, 15);
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            volumeReceiver = VolumeUtils.registerVolumeReceiver(FaceLivenessActivity.this,
                    FaceLivenessActivity.this);
            if (topTips != null) {
                topTips.setText(R.string.detect_face_in);
            }
            startPreview();
        }
    }


    /**
     * Upload reply delivered through the presenter. It builds the comma-terminated id string from
     * the response items, as uploadFaceImages does, and sends the same login or verify request for
     * the current mode.
     */
    @Override
    public void onUploadSuccess(UploadBean oss) {
        String face_image_id = "";
        List<UploadBean.ItemsBean> items = oss.getItems();
        for (UploadBean.ItemsBean item : items) {
            UploadBean.ItemsBean itemsBean = item;
            face_image_id = face_image_id + itemsBean.getId() + ",";
        }
        if (isLogin) {
            LoginBean.UserInfoBean userInfoBean = PrefsStore.getUserInfo(AppApplication.getAppContext(), "user_info");
            HashMap<String, String> parms1 = new HashMap<>();
            parms1.put("face_image_id", face_image_id);
            parms1.put("username", userInfoBean.getMobile_number());
            mPresenter.loginWithPassword(parms1);
        } else {
            HashMap<String, String> parms = new HashMap<>();
            parms.put("face_image_ids", face_image_id);
            mPresenter.requestVerify(parms);
        }
    }

    /**
     * Completes a multi-company login once the company is bound. Push alias and tags come from
     * this response. Theme, screen-on setting and saved user info come from loginBean, so
     * onLoginSuccess must have run first. DoorOpenHelper then picks the next screen from
     * isset_face_id, and the JPush callbacks here log the result code, alias and tags.
     */
    @Override
    public void onBindCompanySuccess(BindCompanyBean bindCompanyBean) {
        SPUtils.putAndApply(this, "IS_LOGIN", "0");// 登录成功保存登录状态
        String[] split = null;
        if (!TextUtils.isEmpty(bindCompanyBean.getPush().getPush_tag())) {
            split = bindCompanyBean.getPush().getPush_tag().split(",");
        }
        Set<String> set = null;
        if (split != null && !split[0].equals("")) { // 如果没有标签就不进行设置
            set = new HashSet<>();
            for (String string : split) {
                set.add(string);
            }
        }
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
        if (set != null) {
            JPushInterface.setAliasAndTags(this, bindCompanyBean.getPush().getPush_alias(), set, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    LogUtils.loge("极光推送1：code:" + i + "|uid:" + s + "|set：" + set);
                }
            });
        } else {
            JPushInterface.setAlias(this, bindCompanyBean.getPush().getPush_alias(), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    LogUtils.loge("极光推送2：code:" + i + "|uid:" + s + "|set：" + set);
                }
            });
        }
        applyFontSize(loginBean.getUser_info());
        try {
            AppApplication.keepScreenOn = loginBean.getUser_info().getIs_long_light();
            PrefsStore.saveUserInfo(this, "user_info", loginBean.getUser_info());
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingDialog.cancelDialog();
        DoorOpenHelper.gotoFaceOrMain(loginBean.getUser_info().getIsset_face_id(), FaceLivenessActivity.this);
    }

    /**
     * A failed bind is shown as a toast and the screen closes. The tokens stored by onLoginSuccess
     * remain in place.
     */
    @Override
    public void onBindCompanyError(String error) {
        ToastUitl.showShort(error);
        finish();
    }

    /**
     * Presenter loading hooks do nothing here. loadingDialog is only cancelled, in the two login
     * completion paths.
     */
    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Result from the login-mode detect strategy, following the same steps as
     * onLivenessCompletion. The difference is that before uploading it sets RESULT_OK with the
     * JPEG path under file_path.
     */
    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        if (livenessDone) {
            return;
        }
        handleLivenessStatus(status, message);
        if (status == FaceStatusEnum.OK) {
            livenessDone = true;
        }
        if (status == FaceStatusEnum.OK && livenessDone) {
            if (TextUtils.isEmpty(base64ImageMap.get("bestImage0"))) {
                ToastUitl.showShort("人脸检测失败，请重试");
                releaseCamera();
                livenessDone = false;
                isLogin = getIntent().getBooleanExtra("is_login", false);
                fromPage = getIntent().getStringExtra("is_from");
                if (isLogin) {
                    FaceSDKManager.getInstance().getFaceConfig().setVerifyLive(false);
                    FaceSDKManager.getInstance().getFaceConfig().setLivenessRandom(false);
                } else {
                    AppApplication.livenessTypes.clear();
                    AppApplication.livenessTypes.add(LivenessTypeEnum.Eye);
                    AppApplication.livenessTypes.add(LivenessTypeEnum.Mouth);
                    AppApplication.livenessTypes.add(LivenessTypeEnum.HeadLeft);
                    AppApplication.livenessTypes.add(LivenessTypeEnum.HeadUp);
                    AppApplication.livenessTypes.add(LivenessTypeEnum.HeadRight);
                    FaceSDKManager.getInstance().getFaceConfig().setLivenessTypeList(AppApplication.livenessTypes);
                    FaceSDKManager.getInstance().getFaceConfig().setLivenessRandomCount(5);
                    FaceSDKManager.getInstance().getFaceConfig().setVerifyLive(true);
                    FaceSDKManager.getInstance().getFaceConfig().setLivenessRandom(true);
                }
                FaceSDKManager.getInstance().getFaceTracker().set_min_face_size(200);
                FaceSDKManager.getInstance().getFaceTracker().set_isCheckQuality(true);
                FaceSDKManager.getInstance().getFaceTracker().set_eulur_angle_thr(15, 15, 15);
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                volumeReceiver = VolumeUtils.registerVolumeReceiver(FaceLivenessActivity.this,
                        FaceLivenessActivity.this);
                if (topTips != null) {
                    topTips.setText(R.string.detect_face_in);
                }
                startPreview();
            } else {
                saveBestImage(base64ImageMap);
                if (imagePath == null) {
                    ToastUitl.showShort("人脸检测失败，请重试");
                    onEventComming(new EventCenter(135));
                    return;
                }
                LogUtils.loge("采集图片存储的路径：：：" + imagePath);
                List<File> fileList = new ArrayList<>();
                fileList.add(new File(imagePath));
                Intent intent = new Intent();
                intent.putExtra("file_path", imagePath);
                // The result is delivered to the caller only when this activity finishes, which
                // happens later in the login flow.
                setResult(RESULT_OK, intent);
                List<FileInfo> mFileList = new ArrayList<>();
                FileInfo bean = new FileInfo();
                bean.setFilePath(imagePath);
                bean.setFileName(imageName);
                bean.setSuffix("jpg");
                mFileList.add(bean);
                uploadFaceImages(mFileList);
            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            // 显示刷脸失败提示
            showTips(false, "刷脸失败");
            bottomTips.setText("");
            faceRoundView.processDrawState(true);
            setSuccessImageVisible(false);
            FaceTipDialog faceTipDialog = new FaceTipDialog();
            Bundle bundle = new Bundle();
            bundle.putString("is_from", fromPage);
            bundle.putBoolean("is_login", isLogin);
            faceTipDialog.setArguments(bundle);
            faceTipDialog.show(getSupportFragmentManager(), "");

        }
    }

}
