// Stand-in for Google Maps (not served here): makes BitmapDescriptors that record their image source.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Creates image descriptors; the hue constants are degrees on the colour wheel. */
public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0f;
    public static final float HUE_ORANGE = 30f;
    public static final float HUE_YELLOW = 60f;
    public static final float HUE_GREEN = 120f;
    public static final float HUE_CYAN = 180f;
    public static final float HUE_AZURE = 210f;
    public static final float HUE_BLUE = 240f;
    public static final float HUE_VIOLET = 270f;
    public static final float HUE_MAGENTA = 300f;
    public static final float HUE_ROSE = 330f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor("default marker", null);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        if (!(hue >= 0f && hue < 360f)) {
            throw new IllegalArgumentException("hue must be in [0, 360): " + hue);
        }
        return new BitmapDescriptor("default marker, hue " + hue, null);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor("resource 0x" + Integer.toHexString(resourceId), null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            throw new NullPointerException("image must not be null");
        }
        return new BitmapDescriptor("bitmap " + image.getWidth() + "x" + image.getHeight(), image);
    }

    public static BitmapDescriptor fromAsset(String assetName) {
        return new BitmapDescriptor("asset " + assetName, null);
    }

    public static BitmapDescriptor fromFile(String fileName) {
        return new BitmapDescriptor("file " + fileName, null);
    }

    public static BitmapDescriptor fromPath(String absolutePath) {
        return new BitmapDescriptor("path " + absolutePath, null);
    }
}
