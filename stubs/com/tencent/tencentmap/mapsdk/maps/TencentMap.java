package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vector map: nothing is rendered. It keeps the camera, markers and listeners,
 * calls the camera listener on every camera move, and activates the location source once
 * my-location is enabled. getMarkers and clickMarker are for runs and tests (the app calls neither).
 */
public class TencentMap {
    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    // Opens on Beijing until the first camera move.
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.9087, 116.3975), 10, 0, 0);
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean sourceActive;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMarkerClickListener onMarkerClickListener;

    TencentMap(MapView mapView) {
        this.mapView = mapView;
    }

    public MapView getMapView() {
        return mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource locationSource) {
        this.locationSource = locationSource;
        sourceActive = false;
        activateSource();
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Turning my-location off here never calls deactivate or clears sourceActive, so turning
        // it on again does not activate the source a second time; the real map deactivates its
        // source when my-location is disabled.
        myLocationEnabled = enabled;
        activateSource();
    }

    private void activateSource() {
        if (myLocationEnabled && locationSource != null && !sourceActive) {
            sourceActive = true;
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // A rendered map would move its my-location dot here.
                }
            });
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        // Both callbacks run synchronously, inside this call, one right after the other; the real
        // map reports camera changes as it redraws.
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
            onCameraChangeListener.onCameraChangeFinished(cameraPosition);
        }
    }

    /**
     * Jumps at once, with no animation.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    /** The markers now on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** Taps a marker: calls the marker click listener as a touch on the map would. */
    public boolean clickMarker(Marker marker) {
        return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinished(CameraPosition cameraPosition);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
