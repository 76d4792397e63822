// Stand-in for the image selector library (cwj.imageselect): a new, unique file for the camera to write a photo to.
package cwj.imageselect.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraFileUtils {

    public static File createImageFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(dir, "IMG_" + stamp + ".jpg");
        int n = 1;
        while (file.exists()) {
            file = new File(dir, "IMG_" + stamp + "_" + n++ + ".jpg");
        }
        return file;
    }

    public static File createCameraFile(Context context) {
        return createImageFile(context);
    }
}
