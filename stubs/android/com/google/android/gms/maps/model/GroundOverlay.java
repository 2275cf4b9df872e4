// Stand-in for Google Maps (not served here): an image overlay held by the stand-in map, which lists it in its view.
package com.google.android.gms.maps.model;

/** An image covering a rectangle of the map. Setters report the change to the map. */
public final class GroundOverlay {

    private final MapObjectHost host;
    private final String id;
    private BitmapDescriptor image;
    private LatLngBounds bounds;
    private float bearing;
    private float zIndex;
    private boolean visible;
    private float transparency;
    private boolean clickable;
    private Object tag;
    private boolean removed;

    /** Used by the stand-in map; apps get overlays from GoogleMap.addGroundOverlay. */
    public GroundOverlay(MapObjectHost host, String id, GroundOverlayOptions options) {
        this.host = host;
        this.id = id;
        this.image = options.getImage();
        this.bounds = options.getBounds();
        this.bearing = options.getBearing();
        this.zIndex = options.getZIndex();
        this.visible = options.isVisible();
        this.transparency = options.getTransparency();
        this.clickable = options.isClickable();
    }

    private void changed() {
        if (!removed && host != null) {
            host.changed(this);
        }
    }

    public String getId() {
        return id;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            if (host != null) {
                host.removed(this);
            }
        }
    }

    public void setImage(BitmapDescriptor image) {
        this.image = image;
        changed();
    }

    /** The image shown (not in the real API). */
    public BitmapDescriptor getImage() {
        return image;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public void setPositionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        changed();
    }

    public LatLng getPosition() {
        return bounds == null ? null : bounds.getCenter();
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        float b = bearing % 360f;
        this.bearing = b < 0f ? b + 360f : b;
        changed();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        changed();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public float getTransparency() {
        return transparency;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
        changed();
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        changed();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GroundOverlay)) {
            return false;
        }
        GroundOverlay other = (GroundOverlay) o;
        return host == other.host && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "GroundOverlay{" + id + ", " + bounds + ", image=" + image + "}";
    }
}
