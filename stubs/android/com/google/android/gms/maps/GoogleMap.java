// Stand-in for Google Maps (not served here): keeps what it is given (markers, shapes, camera, settings, listeners) and shows it plainly in its fragment's view.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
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

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    /** Older camera listener, told the new position after every camera change. */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /** Supplies a custom info window (getInfoWindow) or its contents (getInfoContents); null means default. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final Host host = new Host();
    final List<Marker> markers = new ArrayList<Marker>();
    final List<Polygon> polygons = new ArrayList<Polygon>();
    final List<Polyline> polylines = new ArrayList<Polyline>();
    final List<GroundOverlay> groundOverlays = new ArrayList<GroundOverlay>();
    final List<Circle> circles = new ArrayList<Circle>();
    private int nextId;

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), Mercator.MIN_ZOOM, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private boolean buildingsEnabled = true;
    private boolean indoorEnabled = true;
    private final UiSettings uiSettings = new UiSettings(new Runnable() {
        @Override
        public void run() {
            notifyChanged();
        }
    });

    OnMarkerClickListener markerClickListener;
    OnInfoWindowClickListener infoWindowClickListener;
    OnMarkerDragListener markerDragListener;
    OnMapClickListener mapClickListener;
    OnMapLongClickListener mapLongClickListener;
    OnCameraIdleListener cameraIdleListener;
    OnCameraChangeListener cameraChangeListener;
    OnPolygonClickListener polygonClickListener;
    OnPolylineClickListener polylineClickListener;
    InfoWindowAdapter infoWindowAdapter;
    private final List<OnMapLoadedCallback> mapLoadedCallbacks = new ArrayList<OnMapLoadedCallback>();

    private MapSurfaceView view;
    private int widthPx;
    private int heightPx;
    private float density = 1f;
    private boolean loaded;

    /**
     * Creates an empty map. (The real library gives maps out only through map fragments and
     * views; this constructor exists so the stand-in can be used on its own, e.g. in tests.)
     */
    public GoogleMap() {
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

    public Circle addCircle(CircleOptions options) {
        if (options.getCenter() == null) {
            throw new IllegalArgumentException("no center in circle options");
        }
        Circle circle = new Circle(host, "ci" + (nextId++), options);
        circles.add(circle);
        notifyChanged();
        return circle;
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
        for (Circle c : new ArrayList<Circle>(circles)) {
            c.remove();
        }
        notifyChanged();
    }

    // ---- camera -------------------------------------------------------------------------------

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMaxZoomLevel() {
        return Mercator.MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return Mercator.MIN_ZOOM;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.apply(camera, viewWidth(), viewHeight(), density);
        camera = new CameraPosition(next.target, Mercator.clampZoom(next.zoom), next.tilt, next.bearing);
        notifyChanged();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    /** Camera moves finish at once, so there is never an animation to stop. */
    public void stopAnimation() {
    }

    /** Projection of the current camera over the view's current size. */
    public Projection getProjection() {
        return new Projection(camera, viewWidth(), viewHeight(), density);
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

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
        notifyChanged();
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    public boolean setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
        notifyChanged();
        return true;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // ---- listeners ----------------------------------------------------------------------------

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
        notifyChanged();
    }

    /** Called once the map's view has its size (at once if it already has). */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback == null) {
            return;
        }
        if (loaded) {
            callback.onMapLoaded();
        } else {
            mapLoadedCallbacks.add(callback);
        }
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
        if (!loaded && width > 0 && height > 0) {
            loaded = true;
            List<OnMapLoadedCallback> pending = new ArrayList<OnMapLoadedCallback>(mapLoadedCallbacks);
            mapLoadedCallbacks.clear();
            for (OnMapLoadedCallback cb : pending) {
                cb.onMapLoaded();
            }
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        }
    }

    void notifyChanged() {
        if (view != null) {
            view.scheduleRefresh();
        }
    }

    /** A tap on a marker: the listener may consume it; otherwise centre on it and open its info window. */
    void clickMarker(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        marker.showInfoWindow();
    }

    void clickInfoWindow(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /** A tap on the map away from markers closes any info window and reports the point. */
    void clickMap(LatLng point) {
        for (Marker m : markers) {
            m.hideInfoWindow();
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    void longClickMap(LatLng point) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(point);
        }
    }

    void clickPolygon(Polygon polygon) {
        if (polygon.isClickable() && polygonClickListener != null) {
            polygonClickListener.onPolygonClick(polygon);
        }
    }

    void clickPolyline(Polyline polyline) {
        if (polyline.isClickable() && polylineClickListener != null) {
            polylineClickListener.onPolylineClick(polyline);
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
            circles.remove(mapObject);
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
