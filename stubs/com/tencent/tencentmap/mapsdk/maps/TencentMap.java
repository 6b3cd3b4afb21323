/*
 * Stand-in for the Tencent map SDK's TencentMap, the map engine: it keeps the camera, markers,
 * polylines, the traffic switch and one open info window, and calls the listeners the callers set.
 * It renders nothing; clickMarker/clickMap/clickInfoWindow stand for the user's taps.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinished(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        /** true: handled; false: the marker's info window opens. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);

        /** The info window's size and the click's place inside it, in pixels. */
        void onInfoWindowClickLocation(int width, int height, int x, int y);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.908692, 116.397477), 10, 0, 0);
    private boolean trafficEnabled;
    private boolean loaded;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindowView;

    TencentMap(MapView view) {
        this.view = view;
        // loaded once the view is attached (View.post waits for that)
        view.post(() -> {
            loaded = true;
            if (mapLoadedCallback != null) {
                mapLoadedCallback.onMapLoaded();
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        // The projection built here uses only the camera's target and zoom, so tilt and bearing
        // change nothing in this stub, whereas the SDK's projection follows a rotated or tilted
        // map.
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition moved = update.apply(camera, view.getWidth(), view.getHeight());
        camera = moved;
        placeInfoWindow();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(moved);
            // Both callbacks run at once in the caller's thread, one right after the other,
            // whereas the SDK reports the change while the camera moves and reports the finish
            // when it stops.
            cameraChangeListener.onCameraChangeFinished(moved);
        }
    }

    /** No animation: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        openInfoWindow(null);
        markers.clear();
        polylines.clear();
    }

    public void setTrafficEnabled(boolean enabled) {
        // Only the flag is kept in this stub, whereas the SDK also shows or hides its live traffic
        // layer on the map.
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded && callback != null) {
            view.post(callback::onMapLoaded);
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** Takes a marker or polyline off the map (their remove()). */
    public void removeElement(Object element) {
        if (element == infoWindowMarker) {
            openInfoWindow(null);
        }
        markers.remove(element);
        polylines.remove(element);
    }

    /** Opens the marker's info window from the adapter, closing the open one; null just closes. */
    public void openInfoWindow(Marker marker) {
        if (infoWindowView != null) {
            view.removeView(infoWindowView);
        }
        infoWindowMarker = null;
        infoWindowView = null;
        if (marker == null || infoWindowAdapter == null || !marker.isInfoWindowEnable() || !markers.contains(marker)) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            return;
        }
        if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        infoWindowMarker = marker;
        infoWindowView = window;
        placeInfoWindow();
    }

    void placeInfoWindow() {
        view.placeInfoWindow(infoWindowView, infoWindowMarker);
    }

    public void clickMarker(Marker marker) {
        if (markers.contains(marker) && (markerClickListener == null || !markerClickListener.onMarkerClick(marker))) {
            marker.showInfoWindow();
        }
    }

    /** A click off any marker: closes the info window and tells the listener. */
    public void clickMap(LatLng point) {
        openInfoWindow(null);
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /** A click at (x, y) inside the marker's open info window. */
    public void clickInfoWindow(Marker marker, int x, int y) {
        if (marker != infoWindowMarker || infoWindowClickListener == null) {
            return;
        }
        View window = infoWindowView;
        if (window.getWidth() == 0) {
            window.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        infoWindowClickListener.onInfoWindowClick(marker);
        infoWindowClickListener.onInfoWindowClickLocation(window.getWidth() > 0 ? window.getWidth() : window.getMeasuredWidth(),
                window.getHeight() > 0 ? window.getHeight() : window.getMeasuredHeight(), x, y);
    }
}
