// Stand-in for Google Maps (not served here): the map fragment's view, a plain scrolling list of what the map holds.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows the camera, settings and one line per visible marker and shape. Tapping the summary is a
 * tap on the map; tapping a marker line is a marker tap. Redraws on the main thread shortly after
 * the map changes.
 */
final class MapSurfaceView extends ScrollView {

    private final GoogleMap map;
    private final LinearLayout column;
    private final TextView summary;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean refreshPending;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refreshPending = false;
            refresh();
        }
    };

    MapSurfaceView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        setFillViewport(true);
        setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE4));
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(8);
        column.setPadding(pad, pad, pad, pad);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        summary = new TextView(context);
        summary.setTextColor(Color.BLACK);
        summary.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapSurfaceView.this.map.clickMap();
            }
        });
        column.addView(summary);
        map.attachView(this);
        refresh();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.setViewSize(w, h);
    }

    void scheduleRefresh() {
        if (!refreshPending) {
            refreshPending = true;
            handler.post(refresh);
        }
    }

    void detach() {
        handler.removeCallbacks(refresh);
        refreshPending = false;
        map.detachView(this);
    }

    /** Rebuilds the summary and the lines from the map's current state. */
    void refresh() {
        CameraPosition c = map.getCameraPosition();
        StringBuilder sb = new StringBuilder();
        sb.append("Map (no tiles) - ").append(mapTypeName(map.getMapType()));
        sb.append(String.format(Locale.US, "%nCamera: %.5f, %.5f  zoom %.1f",
                c.target.latitude, c.target.longitude, c.zoom));
        sb.append("\nTraffic ").append(onOff(map.isTrafficEnabled()))
                .append(", my location ").append(onOff(map.isMyLocationEnabled()));
        sb.append("\nControls: ").append(map.getUiSettings());
        sb.append("\nMarkers: ").append(countLine(visibleMarkers().size(), map.markers.size()));
        sb.append("\nPolygons: ").append(countLine(visible(map.polygons).size(), map.polygons.size()));
        sb.append("\nPolylines: ").append(countLine(visible(map.polylines).size(), map.polylines.size()));
        sb.append("\nGround overlays: ").append(countLine(visible(map.groundOverlays).size(),
                map.groundOverlays.size()));
        summary.setText(sb.toString());

        column.removeViews(1, column.getChildCount() - 1);
        for (Marker m : visibleMarkers()) {
            column.addView(markerRow(m));
        }
        for (Object o : visible(map.polygons)) {
            final Polygon p = (Polygon) o;
            TextView line = line(String.format(Locale.US,
                    "Polygon %s: %d points, %d holes, fill %s, stroke %s %.1f, z %.1f%s",
                    p.getId(), p.getPoints().size(), p.getHoles().size(), color(p.getFillColor()),
                    color(p.getStrokeColor()), p.getStrokeWidth(), p.getZIndex(),
                    describePoints(p.getPoints())));
            column.addView(line);
        }
        for (Object o : visible(map.polylines)) {
            final Polyline p = (Polyline) o;
            TextView line = line(String.format(Locale.US, "Polyline %s: %d points, colour %s, width %.1f, z %.1f%s",
                    p.getId(), p.getPoints().size(), color(p.getColor()), p.getWidth(), p.getZIndex(),
                    describePoints(p.getPoints())));
            column.addView(line);
        }
        for (Object o : visible(map.groundOverlays)) {
            GroundOverlay g = (GroundOverlay) o;
            column.addView(line(String.format(Locale.US, "Ground overlay %s: %s, %s, bearing %.0f, z %.1f",
                    g.getId(), g.getImage(), g.getBounds(), g.getBearing(), g.getZIndex())));
        }
    }

    private View markerRow(final Marker m) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        LatLng pos = m.getPosition();
        TextView head = line(String.format(Locale.US, "Marker %s: %s - %.5f, %.5f (%s), z %.1f",
                m.getId(), m.getTitle() == null ? "(no title)" : m.getTitle(), pos.latitude,
                pos.longitude, m.getIcon() == null ? "default marker" : m.getIcon().toString(), m.getZIndex()));
        head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.clickMarker(m);
            }
        });
        row.addView(head);
        if (m.isInfoWindowShown()) {
            View window = infoWindow(m);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = dp(16);
            row.addView(window, lp);
        }
        return row;
    }

    /** The adapter's window or contents if it gives one, otherwise the title and snippet. */
    private View infoWindow(Marker m) {
        View custom = null;
        if (map.infoWindowAdapter != null) {
            custom = map.infoWindowAdapter.getInfoWindow(m);
            if (custom == null) {
                custom = map.infoWindowAdapter.getInfoContents(m);
            }
        }
        // The adapter's view is added here as a live view, unlike Google Maps, which draws an info
        // window as a still image. A view from getInfoContents is also shown on its own here,
        // while Google Maps places it inside the default window frame.
        if (custom != null) {
            if (custom.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            return custom;
        }
        TextView text = new TextView(getContext());
        text.setTextColor(Color.BLACK);
        text.setBackgroundColor(Color.WHITE);
        int pad = dp(6);
        text.setPadding(pad, pad, pad, pad);
        text.setText(m.getSnippet() == null ? m.getTitle() : m.getTitle() + "\n" + m.getSnippet());
        return text;
    }

    private TextView line(String text) {
        TextView tv = new TextView(getContext());
        tv.setTextColor(Color.DKGRAY);
        tv.setPadding(0, dp(4), 0, dp(4));
        tv.setText(text);
        return tv;
    }

    private List<Marker> visibleMarkers() {
        List<Marker> out = new ArrayList<Marker>();
        for (Marker m : map.markers) {
            if (m.isVisible()) {
                out.add(m);
            }
        }
        return out;
    }

    private static List<Object> visible(List<?> shapes) {
        List<Object> out = new ArrayList<Object>();
        for (Object o : shapes) {
            boolean shown;
            if (o instanceof Polygon) {
                shown = ((Polygon) o).isVisible();
            } else if (o instanceof Polyline) {
                shown = ((Polyline) o).isVisible();
            } else {
                shown = ((GroundOverlay) o).isVisible();
            }
            if (shown) {
                out.add(o);
            }
        }
        return out;
    }

    private static String describePoints(List<LatLng> points) {
        if (points.isEmpty()) {
            return "";
        }
        double south = 90, north = -90, west = 180, east = -180;
        for (LatLng p : points) {
            south = Math.min(south, p.latitude);
            north = Math.max(north, p.latitude);
            west = Math.min(west, p.longitude);
            east = Math.max(east, p.longitude);
        }
        return String.format(Locale.US, ", spanning %.5f..%.5f N, %.5f..%.5f E", south, north, west, east);
    }

    private static String countLine(int shown, int total) {
        return shown == total ? String.valueOf(total) : shown + " shown of " + total;
    }

    private static String color(int argb) {
        return String.format("#%08X", argb);
    }

    private static String onOff(boolean b) {
        return b ? "on" : "off";
    }

    private static String mapTypeName(int type) {
        switch (type) {
            case GoogleMap.MAP_TYPE_NORMAL:
                return "normal";
            case GoogleMap.MAP_TYPE_SATELLITE:
                return "satellite";
            default:
                return "type " + type;
        }
    }
}
