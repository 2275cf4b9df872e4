// Stand-in for Google Maps (not served here): a polygon held by the stand-in map, which lists it in its view.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A filled polygon on the map. Getters return copies; setters report the change to the map. */
public final class Polygon {

    private final MapObjectHost host;
    private final String id;
    private List<LatLng> points;
    private List<List<LatLng>> holes;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private float zIndex;
    private boolean visible = true;
    private boolean removed;

    /** Used by the stand-in map; apps get polygons from GoogleMap.addPolygon. */
    public Polygon(MapObjectHost host, String id, PolygonOptions options) {
        this.host = host;
        this.id = id;
        this.points = new ArrayList<LatLng>(options.getPoints());
        this.holes = copyHoles(options.getHoles());
        this.strokeWidth = options.getStrokeWidth();
        this.strokeColor = options.getStrokeColor();
        this.fillColor = options.getFillColor();
    }

    private static List<List<LatLng>> copyHoles(List<? extends List<LatLng>> holes) {
        List<List<LatLng>> copy = new ArrayList<List<LatLng>>();
        for (List<LatLng> hole : holes) {
            copy.add(new ArrayList<LatLng>(hole));
        }
        return copy;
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

    public List<List<LatLng>> getHoles() {
        return copyHoles(holes);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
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
