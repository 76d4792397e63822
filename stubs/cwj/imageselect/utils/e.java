// Stand-in for the image selector library (cwj.imageselect): minified screen helper; d() is the navigation bar's height when the activity has one.
package cwj.imageselect.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;

public class e {

    public static int d(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        if (real.y - usable.y <= 0 && real.x - usable.x <= 0) {
            return 0;
        }
        Resources res = activity.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : real.y - usable.y;
    }
}
