// Stand-in for Google Maps (not served here): makes BitmapDescriptors that record their image source.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Creates image descriptors; the hue constants are degrees on the colour wheel. */
public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0f;
    public static final float HUE_GREEN = 120f;
    public static final float HUE_AZURE = 210f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        if (!(hue >= 0f && hue < 360f)) {
            throw new IllegalArgumentException("hue must be in [0, 360): " + hue);
        }
        return new BitmapDescriptor("default marker, hue " + hue);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            throw new NullPointerException("image must not be null");
        }
        return new BitmapDescriptor("bitmap " + image.getWidth() + "x" + image.getHeight());
    }
}
