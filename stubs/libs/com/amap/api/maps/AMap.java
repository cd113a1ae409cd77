/*
 * Stand-in for the AMap SDK's map (a renderer; not served by the registry). It draws no tiles: it
 * keeps what the app puts on it (markers, circles, polygons, the camera, the location layer) so
 * that the screen and a test can read it back, and it shows a marker's info window in its view.
 */
package com.amap.api.maps;

import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMap implements Marker.Host {
    public static final int LOCATION_TYPE_LOCATE = 1;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = Collections.synchronizedList(new ArrayList<Marker>());
    private final List<Circle> circles = Collections.synchronizedList(new ArrayList<Circle>());
    private final List<Polygon> polygons = Collections.synchronizedList(new ArrayList<Polygon>());
    private CameraPosition camera = new CameraPosition(new LatLng(39.909, 116.397), 10, 0, 0);
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapTouchListener mapTouchListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    public void clear() {
        markers.clear();
        circles.clear();
        polygons.clear();
        view.showInfoWindow(null);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.position != null) {
            camera = update.position;
        } else if (update.bounds != null) {
            LatLng sw = update.bounds.southwest, ne = update.bounds.northeast;
            double span = Math.max(ne.latitude - sw.latitude, ne.longitude - sw.longitude);
            // The zoom is log2(360 / span), clamped to 3–18, ignoring the view's size and padding
            // that the SDK fits bounds to; a 0.01° span gives about 15.1.
            float zoom = span <= 0 ? 18 : (float) Math.max(3, Math.min(18, Math.log(360 / span) / Math.log(2)));
            camera = new CameraPosition(new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2), zoom, 0, 0);
        } else {
            camera = new CameraPosition(camera.target, camera.zoom + update.zoomBy, camera.tilt, camera.bearing);
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * Returns every marker added, whether on screen or not; the SDK returns only markers in the
     * visible area.
     */
    public List<Marker> getMapScreenMarkers() {
        synchronized (markers) {
            return new ArrayList<>(markers);
        }
    }

    public List<Polygon> getPolygons() {
        synchronized (polygons) {
            return new ArrayList<>(polygons);
        }
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /**
     * Ignored here, as is setMyLocationType.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /** Enabling the location layer activates the location source, as the real map does. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled || locationSource == null) {
            myLocationEnabled = enabled;
            return;
        }
        myLocationEnabled = enabled;
        if (enabled) {
            // The listener handed to the source drops every location, so no location dot moves,
            // unlike the SDK's location layer.
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    public void setMyLocationType(int type) {
    }

    /** A tap on a marker: its click listener decides; without one the info window opens. */
    public void clickMarker(Marker marker) {
        // This hook is no SDK method: a test calls it to stand in for a user's tap, and a listener
        // returning true keeps the window shut.
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    /** A tap on the map away from the markers. */
    public void clickMap(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    void onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }

    @Override
    public void onRemove(Marker marker) {
        markers.remove(marker);
    }

    @Override
    public void onInfoWindow(Marker marker, boolean shown) {
        if (!shown || infoWindowAdapter == null) {
            view.showInfoWindow(null);
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        view.showInfoWindow(window != null ? window : infoWindowAdapter.getInfoContents(marker));
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }
}
