// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, a camera host SDK): with no face model here, it prompts each liveness action for a fixed number of frames, then captures the current preview frame (rotated, cut to the detect rect) as the face image.
package com.baidu.idl.face.platform;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

final class FrameCaptureStrategy implements IDetectStrategy, ILivenessStrategy {
    private static final int SETTLE_FRAMES = 5;
    private static final int FRAMES_PER_ACTION = 15;
    private static final String BEST_IMAGE = "bestImage0";

    private final FaceConfig config;
    private Rect previewRect;
    private Rect detectRect;
    private int degree;
    private boolean soundEnable = true;
    private IDetectStrategyCallback detectCallback;
    private ILivenessStrategyCallback livenessCallback;
    private final List<LivenessTypeEnum> actions = new ArrayList<>();
    private int frames;
    private int actionIndex;
    private int actionFrames;
    private boolean done;

    FrameCaptureStrategy(FaceConfig config) {
        this.config = config;
    }

    @Override
    public void setDetectStrategyConfig(Rect previewRect, Rect detectRect, IDetectStrategyCallback callback) {
        this.previewRect = previewRect;
        this.detectRect = detectRect;
        this.detectCallback = callback;
        actions.clear();
    }

    @Override
    public void setLivenessStrategyConfig(List<LivenessTypeEnum> types, Rect previewRect, Rect detectRect,
                                          ILivenessStrategyCallback callback) {
        this.previewRect = previewRect;
        this.detectRect = detectRect;
        this.livenessCallback = callback;
        actions.clear();
        if (config.isVerifyLive() && types != null) {
            for (LivenessTypeEnum type : types) {
                if (!actions.contains(type)) {
                    actions.add(type);
                }
            }
            if (config.isLivenessRandom()) {
                Collections.shuffle(actions);
                while (actions.size() > Math.max(0, config.getLivenessRandomCount())) {
                    actions.remove(actions.size() - 1);
                }
            }
        }
    }

    @Override
    public void setPreviewDegree(int degree) {
        this.degree = degree;
    }

    @Override
    public void setDetectStrategySoundEnable(boolean enable) {
        // The flag is only stored; this class plays no sound, unlike the SDK's prompts.
        this.soundEnable = enable;
    }

    @Override
    public void setLivenessStrategySoundEnable(boolean enable) {
        this.soundEnable = enable;
    }

    @Override
    public void detectStrategy(byte[] frame) {
        onFrame(frame);
    }

    @Override
    public void livenessStrategy(byte[] frame) {
        onFrame(frame);
    }

    @Override
    public void reset() {
        frames = 0;
        actionIndex = 0;
        actionFrames = 0;
        done = false;
    }

    private void onFrame(byte[] frame) {
        if (done || frame == null) {
            return;
        }
        frames++;
        // No face is analysed. Each action is prompted on its first frame and counts as done after
        // FRAMES_PER_ACTION frames, whatever the user does. With three actions, frames 1 to 45
        // only prompt and frame 46 is captured. No timeout status is ever reported.
        if (actionIndex < actions.size()) {
            LivenessTypeEnum action = actions.get(actionIndex);
            if (actionFrames == 0) {
                report(statusOf(action), promptOf(action), new HashMap<String, String>());
            }
            if (++actionFrames >= FRAMES_PER_ACTION) {
                actionIndex++;
                actionFrames = 0;
            }
            return;
        }
        // This is reached only once no actions are left. With none configured, frames 1 to 4 are
        // skipped and frame 5 is captured.
        if (frames < SETTLE_FRAMES) {
            return;
        }
        String image = capture(frame);
        if (image == null) {
            report(FaceStatusEnum.Detect_DataNotReady, "请将脸移入取景框", new HashMap<String, String>());
            return;
        }
        done = true;
        HashMap<String, String> images = new HashMap<>();
        images.put(BEST_IMAGE, image);
        report(FaceStatusEnum.OK, "非常好", images);
    }

    private void report(FaceStatusEnum status, String message, HashMap<String, String> images) {
        if (detectCallback != null) {
            detectCallback.onDetectCompletion(status, message, images);
        } else if (livenessCallback != null) {
            livenessCallback.onLivenessCompletion(status, message, images);
        }
    }

    /** The NV21 frame (previewRect is its upright size) as a Base64 JPEG, upright and cut to the detect rect. */
    private String capture(byte[] frame) {
        if (previewRect == null) {
            return null;
        }
        // previewRect holds the upright size, so the landscape NV21 frame is previewRect.height()
        // wide. For example, a 480 x 640 rect means a 640 x 480 frame, which needs 460800 bytes.
        int width = previewRect.height();
        int height = previewRect.width();
        if (width <= 0 || height <= 0 || frame.length < width * height * 3 / 2) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(nv21ToArgb(frame, width, height), width, height, Bitmap.Config.ARGB_8888);
        if (degree % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        if (detectRect != null) {
            Rect cut = new Rect(detectRect);
            if (cut.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) && cut.width() > 0 && cut.height() > 0) {
                bitmap = Bitmap.createBitmap(bitmap, cut.left, cut.top, cut.width(), cut.height());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
            return null;
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** NV21 (full-size Y plane, then interleaved V/U at half resolution) to ARGB pixels. */
    private static int[] nv21ToArgb(byte[] frame, int width, int height) {
        int[] argb = new int[width * height];
        int uvStart = width * height;
        for (int y = 0; y < height; y++) {
            int uvRow = uvStart + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int luma = Math.max(0, (frame[y * width + x] & 0xFF) - 16);
                int uv = uvRow + (x & ~1);
                int v = (frame[uv] & 0xFF) - 128;
                int u = (frame[uv + 1] & 0xFF) - 128;
                int y1192 = 1192 * luma;
                int r = clamp((y1192 + 1634 * v) >> 10);
                int g = clamp((y1192 - 833 * v - 400 * u) >> 10);
                int b = clamp((y1192 + 2066 * u) >> 10);
                argb[y * width + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return argb;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    private static FaceStatusEnum statusOf(LivenessTypeEnum action) {
        switch (action) {
            case Eye:
                return FaceStatusEnum.Liveness_Eye;
            case Mouth:
                return FaceStatusEnum.Liveness_Mouth;
            case HeadLeft:
                return FaceStatusEnum.Liveness_HeadLeft;
            case HeadUp:
                return FaceStatusEnum.Liveness_HeadUp;
            default:
                return FaceStatusEnum.Liveness_HeadRight;
        }
    }

    private static String promptOf(LivenessTypeEnum action) {
        switch (action) {
            case Eye:
                return "眨眨眼";
            case Mouth:
                return "张张嘴";
            case HeadLeft:
                return "向左缓慢转头";
            case HeadUp:
                return "缓慢抬头";
            default:
                return "向右缓慢转头";
        }
    }
}
