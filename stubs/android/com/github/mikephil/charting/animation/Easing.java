// Stand-in for MPAndroidChart 2.x (not served here): easing names only; charts do not animate.
package com.github.mikephil.charting.animation;

/** Holds the easing names that animation calls accept. The stand-in charts ignore them. */
public final class Easing {

    private Easing() {
    }

    /** Easing curve names. */
    public enum EasingOption {
        EaseInOutQuad
    }
}
