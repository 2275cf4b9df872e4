// Stand-in for Google Maps (not served here): a polyline held by the stand-in map, which lists it in its view.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line through points on the map. Setters report the change to the map. */
public final class Polyline {

    private final MapObjectHost host;
    private final String id;
    private List<LatLng> points;
    private float width;
    private int color;
    private float zIndex;
    private boolean visible = true;
    private boolean removed;

    /** Used by the stand-in map; apps get polylines from GoogleMap.addPolyline. */
    public Polyline(MapObjectHost host, String id, PolylineOptions options) {
        this.host = host;
        this.id = id;
        this.points = new ArrayList<LatLng>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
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

    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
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
}
