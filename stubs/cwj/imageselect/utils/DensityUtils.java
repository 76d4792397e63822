// Stand-in for the image selector library (cwj.imageselect): dp to px by the screen's density (same as DensityUtil).
package cwj.imageselect.utils;

public class DensityUtils {

    public static int dp2px(float dp) {
        return DensityUtil.dp2px(dp);
    }
}
