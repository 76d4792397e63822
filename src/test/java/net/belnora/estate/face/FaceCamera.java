package net.belnora.estate.face;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import net.belnora.estate.baidu.activity.FaceLivenessActivity;

import org.robolectric.shadows.ShadowCamera;

/** The front camera the face screen opens, and the preview frames it gets while a face is held in front of it. */
final class FaceCamera {
    private FaceCamera() {
    }

    /** Declares the device's front camera (call before the face screen starts). */
    static void install() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** Feeds preview frames to the screen's open camera until the condition holds (at most 1000 frames, ~10 s). */
    static boolean showFaceUntil(FaceLivenessActivity screen, BooleanSupplier condition) throws Exception {
        Field field = FaceLivenessActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Camera camera = (Camera) field.get(screen);
            if (camera != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}
