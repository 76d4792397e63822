// Stand-in for MPAndroidChart (com.github.mikephil.charting): easing curves for chart animations.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad;

        /** Progress 0..1 eased. */
        public float ease(float t) {
            t *= 2f;
            if (t < 1f) {
                return 0.5f * t * t;
            }
            t -= 1f;
            return -0.5f * (t * (t - 2f) - 1f);
        }
    }
}
