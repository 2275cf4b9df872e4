// Stand-in for Google Maps (not served here): keeps what it is given (markers, shapes, camera, settings, listeners) and shows it plainly in its fragment's view.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapObjectHost;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map model. It draws no tiles: SupportMapFragment's view lists its contents. Camera moves
 * take effect at once (animateCamera does not animate). Must be used on the main thread.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    /** Supplies a custom info window (getInfoWindow) or its contents (getInfoContents); null means default. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final Host host = new Host();
    final List<Marker> markers = new ArrayList<Marker>();
    final List<Polygon> polygons = new ArrayList<Polygon>();
    final List<Polyline> polylines = new ArrayList<Polyline>();
    final List<GroundOverlay> groundOverlays = new ArrayList<GroundOverlay>();
    private int nextId;

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), Mercator.MIN_ZOOM);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private final UiSettings uiSettings = new UiSettings(new Runnable() {
        @Override
        public void run() {
            notifyChanged();
        }
    });

    InfoWindowAdapter infoWindowAdapter;

    private MapSurfaceView view;
    private int widthPx;
    private int heightPx;
    private float density = 1f;

    /** Creates an empty map; SupportMapFragment holds one. */
    GoogleMap() {
    }

    // ---- shapes -------------------------------------------------------------------------------

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
        Marker marker = new Marker(host, "m" + (nextId++), options);
        markers.add(marker);
        notifyChanged();
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(host, "pg" + (nextId++), options);
        polygons.add(polygon);
        notifyChanged();
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(host, "pl" + (nextId++), options);
        polylines.add(polyline);
        notifyChanged();
        return polyline;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        if (options.getImage() == null) {
            throw new IllegalArgumentException("no image in ground overlay options");
        }
        if (options.getBounds() == null) {
            throw new IllegalArgumentException("no position in ground overlay options");
        }
        GroundOverlay overlay = new GroundOverlay(host, "go" + (nextId++), options);
        groundOverlays.add(overlay);
        notifyChanged();
        return overlay;
    }

    /** Removes every marker, shape and overlay. */
    public void clear() {
        for (Marker m : new ArrayList<Marker>(markers)) {
            m.remove();
        }
        for (Polygon p : new ArrayList<Polygon>(polygons)) {
            p.remove();
        }
        for (Polyline p : new ArrayList<Polyline>(polylines)) {
            p.remove();
        }
        for (GroundOverlay g : new ArrayList<GroundOverlay>(groundOverlays)) {
            g.remove();
        }
        notifyChanged();
    }

    // ---- camera -------------------------------------------------------------------------------

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.apply(camera, viewWidth(), viewHeight(), density);
        camera = new CameraPosition(next.target, Mercator.clampZoom(next.zoom));
        notifyChanged();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    // With no laid-out view yet, the map is taken to be one 256dp tile square.
    private int viewWidth() {
        return widthPx > 0 ? widthPx : Math.round(256 * density);
    }

    private int viewHeight() {
        return heightPx > 0 ? heightPx : Math.round(256 * density);
    }

    // ---- settings -----------------------------------------------------------------------------

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        notifyChanged();
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        notifyChanged();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Only recorded and shown; no location is read. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        notifyChanged();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // ---- listeners ----------------------------------------------------------------------------

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
        notifyChanged();
    }

    // ---- used by the fragment's view ----------------------------------------------------------

    void attachView(MapSurfaceView surface) {
        view = surface;
        density = surface.getResources().getDisplayMetrics().density;
        notifyChanged();
    }

    void detachView(MapSurfaceView surface) {
        if (view == surface) {
            view = null;
        }
    }

    void setViewSize(int width, int height) {
        widthPx = width;
        heightPx = height;
    }

    void notifyChanged() {
        if (view != null) {
            view.scheduleRefresh();
        }
    }

    /** A tap on a marker: centre on it and open its info window. */
    void clickMarker(Marker marker) {
        moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        marker.showInfoWindow();
    }

    /** A tap on the map away from markers closes any info window. */
    void clickMap() {
        for (Marker m : markers) {
            m.hideInfoWindow();
        }
    }

    /** The map's objects report to the map through this. */
    private final class Host implements MapObjectHost {
        @Override
        public void changed(Object mapObject) {
            notifyChanged();
        }

        @Override
        public void removed(Object mapObject) {
            markers.remove(mapObject);
            polygons.remove(mapObject);
            polylines.remove(mapObject);
            groundOverlays.remove(mapObject);
            notifyChanged();
        }

        @Override
        public void infoWindowShown(Marker marker) {
            for (Marker m : markers) {
                if (m != marker) {
                    m.hideInfoWindow();
                }
            }
        }
    }
}
