// Stand-in for the image selector library (cwj.imageselect): dp to px by the screen's density.
package cwj.imageselect.utils;

import android.content.res.Resources;

public class DensityUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
