// Stand-in for the image selector library (cwj.imageselect): minified name of CameraFileUtils.createImageFile.
package cwj.imageselect.utils;

import android.content.Context;

import java.io.File;

public class b_2 {

    public static File a(Context context) {
        return CameraFileUtils.createImageFile(context);
    }
}
