// Stand-in for Banner (com.youth.banner): page-turn animations for the banner.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {

    /** Pages fold in and out from their edges like an accordion. */
    public static final ViewPager.PageTransformer Accordion = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            if (position <= -1f || position >= 1f) {
                page.setScaleX(1f);
                return;
            }
            page.setPivotX(position < 0 ? 0 : page.getWidth());
            page.setScaleX(position < 0 ? 1f + position : 1f - position);
        }
    };
}
