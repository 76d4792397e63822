/*
 * An activity that runs a camera preview, hands single preview frames to a decode thread and
 * reports the QR text to the guest presenter. The camera opens from surfaceCreated, or from
 * onResume when the surface is already valid, and closes in onPause or surfaceDestroyed. The
 * decode thread lives from onResume to onPause. The busy flag lets only one frame be in flight and
 * stays set from a found code until the presenter answers: success opens the guest detail, and
 * failure clears the flag so scanning resumes.
 */
package net.belnora.estate.view.scan;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.GuestScanBean;
import net.belnora.estate.ui.guest.activity.GuestDetailActivity;
import net.belnora.estate.ui.guest.contract.GuestQrcodeContract;
import net.belnora.estate.ui.guest.model.GuestScanModel;
import net.belnora.estate.ui.guest.presenter.GuestScanPresenter;

/**
 * Scans a guest's visit QR code with the back camera. Preview frames are decoded one at a time on
 * a worker thread; the first code found is sent to the server ("qrcode"), and the visit it names
 * opens in GuestDetailActivity as a scan result. A code the server does not accept resumes
 * scanning.
 */
public class CaptureActivity extends BaseActivity<GuestScanPresenter, GuestScanModel>
        implements GuestQrcodeContract.GuestQrcodeView, SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView surfaceView;
    private TextView tv_scan_tip;
    private Camera camera;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * True while a frame is decoded or a found code is checked; frames arriving meanwhile are
     * skipped.
     */
    private volatile boolean busy;

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        tv_scan_tip = (TextView) findViewById(R.id.tv_scan_tip);
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Restricting the formats to QR keeps the reader from trying other barcode types on every
        // frame.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // Cleared on every resume, since a frame still queued when the old decode thread quit
        // would never clear it.
        busy = false;
        // On a return from pause the surface may still exist, so surfaceCreated will not fire
        // again and the camera must be opened here.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            openCamera(surfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // Guards against opening twice when both onResume and surfaceCreated reach this method.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open() returns null on a device without a back camera.
            if (camera == null) {
                tv_scan_tip.setText("无法打开相机");
                return;
            }
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // The focus mode is set only when it is listed, since setting an unsupported mode
            // makes setParameters throw.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Releases a camera that opened but failed at a later step, so the next attempt can
            // open it again.
            closeCamera();
            tv_scan_tip.setText("无法打开相机，请检查相机权限");
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is removed before stopping and releasing, so no frame arrives for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (busy || decodeHandler == null || camera == null) {
            return;
        }
        busy = true;
        // The preview size is read here on the calling thread rather than inside the runnable,
        // where the camera may already be released.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, size.width, size.height);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A frame with no code only clears busy, so the next preview frame is
                        // tried; a found code keeps busy set while the server is asked.
                        if (text == null) {
                            busy = false;
                        } else {
                            onCodeFound(text);
                        }
                    }
                });
            }
        });
    }

    /**
     * Decodes an NV21 preview frame; null when it holds no QR code.
     */
    private String decode(byte[] data, int width, int height) {
        try {
            // Only the luminance plane at the front of the NV21 data is read, over the whole
            // frame. QR codes decode at any rotation, so the frame is not turned to match the
            // 90-degree display.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // decodeWithState keeps the QR-only hints, where plain decode would reset them; the
            // reset in finally clears per-decode state before the next frame.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void onCodeFound(String text) {
        tv_scan_tip.setText("正在查询访客信息…");
        HashMap<String, String> map = new HashMap<>();
        map.put("qrcode", text);
        mPresenter.loadQrcode(map, true);
    }

    @Override
    public void returnCompanyGuestManagerQrcode(GuestScanBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("guest_id", String.valueOf(bean.getId()));
        bundle.putBoolean("is_show_head", true);
        bundle.putInt("guest_statu", bean.getStatus());
        startActivity(GuestDetailActivity.class, bundle);
        // Finishing removes the scanner, so going back from the detail screen does not return to
        // it.
        finish();
    }

    @Override
    public void returnCompanyGuestManagerQrcodeError() {
        ToastUitl.showShort("无效的二维码");
        tv_scan_tip.setText("将二维码放入框内，即可自动扫描");
        // Clearing busy resumes scanning with the next preview frame.
        busy = false;
    }

    @Override
    public void showLoading(String title) {
    }

    @Override
    public void stopLoading() {
    }
}
