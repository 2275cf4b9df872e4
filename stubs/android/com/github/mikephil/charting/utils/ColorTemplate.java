// Stand-in for MPAndroidChart 2.x (not served here): a few ready-made colour palettes (own colour choices).
package com.github.mikephil.charting.utils;

/**
 * Ready-made palettes of opaque ARGB colours, five per palette. The colours are this stand-in's
 * own choice.
 */
public final class ColorTemplate {

    private ColorTemplate() {
    }

    /** Blue-green shades. */
    public static final int[] LIBERTY_COLORS = {
            0xFF1B5E75, 0xFF3C8DA3, 0xFF6FB7C6, 0xFFA6D9E0, 0xFF2E7D6B
    };

    /** Strong, bright colours. */
    public static final int[] JOYFUL_COLORS = {
            0xFFE53935, 0xFFFFB300, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA
    };

    /** Mixed saturated colours. */
    public static final int[] COLORFUL_COLORS = {
            0xFFF4511E, 0xFF00ACC1, 0xFFFDD835, 0xFF7CB342, 0xFF5E35B1
    };

    /** Soft, light colours. */
    public static final int[] PASTEL_COLORS = {
            0xFFF8BBD0, 0xFFC5CAE9, 0xFFB2DFDB, 0xFFFFE0B2, 0xFFD7CCC8
    };

    /** The platform's light holo blue, #33B5E5. */
    public static int getHoloBlue() {
        return 0xFF33B5E5;
    }
}
