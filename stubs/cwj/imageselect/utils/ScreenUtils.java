// Stand-in for the image selector library (cwj.imageselect): the activity's screen width and height in px.
package cwj.imageselect.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
