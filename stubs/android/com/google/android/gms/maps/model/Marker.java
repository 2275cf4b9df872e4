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
    private boolean visible = true;
    private float zIndex;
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

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        changed();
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
}
