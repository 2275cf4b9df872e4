// Stand-in for Google Maps (not served here): remembers which image a marker or overlay should show.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Describes an image (default marker of some hue, a resource, a bitmap, an asset or a file). */
public final class BitmapDescriptor {

    private final String description;
    private final Bitmap bitmap;

    BitmapDescriptor(String description, Bitmap bitmap) {
        this.description = description;
        this.bitmap = bitmap;
    }

    /** The bitmap this descriptor was made from, or null if it names another source. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String toString() {
        return description;
    }
}
