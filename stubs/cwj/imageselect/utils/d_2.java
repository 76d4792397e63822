// Stand-in for the image selector library (cwj.imageselect): minified dp-to-px helper, by the context's density.
package cwj.imageselect.utils;

import android.content.Context;

public class d_2 {

    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
