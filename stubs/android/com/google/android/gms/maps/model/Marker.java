// Stand-in for Google Maps (not served here): a marker held by the stand-in map, which lists it in its view.
package com.google.android.gms.maps.model;

/** A marker on the map. Every change is reported to the owning map so its view is redrawn. */
public final class Marker {

    private final MapObjectHost host;
    private final String id;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float infoWindowAnchorU;
    private float infoWindowAnchorV;
    private boolean draggable;
    private boolean visible;
    private boolean flat;
    private float rotation;
    private float alpha;
    private float zIndex;
    private Object tag;
    private boolean infoWindowShown;
    private boolean removed;

    /** Used by the stand-in map; apps get markers from GoogleMap.addMarker. */
    public Marker(MapObjectHost host, String id, MarkerOptions options) {
        this.host = host;
        this.id = id;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.infoWindowAnchorU = options.getInfoWindowAnchorU();
        this.infoWindowAnchorV = options.getInfoWindowAnchorV();
        this.draggable = options.isDraggable();
        this.visible = options.isVisible();
        this.flat = options.isFlat();
        this.rotation = options.getRotation();
        this.alpha = options.getAlpha();
        this.zIndex = options.getZIndex();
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
        if (removed) {
            return;
        }
        infoWindowShown = false;
        removed = true;
        if (host != null) {
            host.removed(this);
        }
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
        changed();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        changed();
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        changed();
    }

    /** The icon set on this marker, or null for the default marker (not in the real API). */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed();
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        changed();
    }

    public void setInfoWindowAnchor(float u, float v) {
        this.infoWindowAnchorU = u;
        this.infoWindowAnchorV = v;
        changed();
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
        changed();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            infoWindowShown = false;
        }
        changed();
    }

    public boolean isFlat() {
        return flat;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
        changed();
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        changed();
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        changed();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        changed();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Opens this marker's info window (closing any other); markers without a title have none. */
    public void showInfoWindow() {
        if (removed || !visible || title == null) {
            return;
        }
        infoWindowShown = true;
        if (host != null) {
            host.infoWindowShown(this);
        }
        changed();
    }

    public void hideInfoWindow() {
        if (infoWindowShown) {
            infoWindowShown = false;
            changed();
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Marker)) {
            return false;
        }
        Marker other = (Marker) o;
        return host == other.host && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "Marker{" + id + " " + position + " title=" + title + "}";
    }
}
