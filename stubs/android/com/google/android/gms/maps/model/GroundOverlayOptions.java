// Stand-in for Google Maps (not served here): settings for an image laid over a rectangle of the map.
package com.google.android.gms.maps.model;

/** Builder of ground overlay settings: image, covered bounds, bearing, transparency and flags. */
public final class GroundOverlayOptions {

    private BitmapDescriptor image;
    private LatLngBounds bounds;
    private float bearing;
    private float zIndex;
    private boolean visible = true;
    private float transparency;
    private boolean clickable;

    public GroundOverlayOptions() {
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public GroundOverlayOptions bearing(float bearing) {
        float b = bearing % 360f;
        this.bearing = b < 0f ? b + 360f : b;
        return this;
    }

    public GroundOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public GroundOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public GroundOverlayOptions transparency(float transparency) {
        if (transparency < 0f || transparency > 1f) {
            throw new IllegalArgumentException("Transparency must be in the range [0..1]");
        }
        this.transparency = transparency;
        return this;
    }

    public GroundOverlayOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    /** The centre of the covered bounds, or null while no bounds are set. */
    public LatLng getLocation() {
        return bounds == null ? null : bounds.getCenter();
    }

    public float getBearing() {
        return bearing;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getTransparency() {
        return transparency;
    }

    public boolean isClickable() {
        return clickable;
    }
}
