package com.tencent.tencentmap.mapsdk.map;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.Polyline;
import com.tencent.mapsdk.raster.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the raster map: nothing is rendered. It keeps the camera, traffic flag, markers,
 * polylines and listeners, and reports itself loaded on the main thread as soon as a
 * loaded listener is set. getMarkers and getPolylines are for runs and tests (the app calls neither).
 */
public class TencentMap {
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.9087, 116.3975), 10);
    private boolean trafficEnabled;
    private InfoWindowAdapter infoWindowAdapter;

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    /**
     * Moves the camera at once, with no animation, and keeps the current zoom.
     */
    public void animateTo(LatLng target) {
        cameraPosition = new CameraPosition(target, cameraPosition.zoom);
    }

    /**
     * Zoom changes by exactly one with no bounds here, unlike a real map, which keeps it within
     * its zoom range.
     */
    public void zoomIn() {
        cameraPosition = new CameraPosition(cameraPosition.target, cameraPosition.zoom + 1);
    }

    public void zoomOut() {
        cameraPosition = new CameraPosition(cameraPosition.target, cameraPosition.zoom - 1);
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean trafficEnabled) {
        this.trafficEnabled = trafficEnabled;
    }

    /**
     * The adapter is only stored; this stub never asks it for an info window.
     */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onMapLoaded();
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        return new Circle(options);
    }

    /** The markers now on the map, in drawing order. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** The polylines now on the map, in drawing order. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        void onInfoWindowDettached(Marker marker, View view);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }
}
