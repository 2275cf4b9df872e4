// Stand-in for Google Maps (not served here): remembers which image a marker or overlay should show.
package com.google.android.gms.maps.model;

/** Describes an image (default marker of some hue, or a bitmap). */
public final class BitmapDescriptor {

    private final String description;

    BitmapDescriptor(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
