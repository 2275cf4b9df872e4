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
    private boolean visible;
    private boolean geodesic;
    private boolean clickable;
    private Object tag;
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
        this.zIndex = options.getZIndex();
        this.visible = options.isVisible();
        this.geodesic = options.isGeodesic();
        this.clickable = options.isClickable();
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

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
        changed();
    }

    public List<List<LatLng>> getHoles() {
        return copyHoles(holes);
    }

    public void setHoles(List<? extends List<LatLng>> holes) {
        this.holes = copyHoles(holes);
        changed();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        changed();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        changed();
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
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

    public boolean isGeodesic() {
        return geodesic;
    }

    public void setGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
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
        if (!(o instanceof Polygon)) {
            return false;
        }
        Polygon other = (Polygon) o;
        return host == other.host && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "Polygon{" + id + ", " + points.size() + " points, " + holes.size() + " holes}";
    }
}
