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

    /** The image shown (not in the real API). */
    public BitmapDescriptor getImage() {
        return image;
    }

    public LatLngBounds getBounds() {
        return bounds;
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

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }
}
