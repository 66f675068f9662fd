package com.tencent.mapsdk.raster.model;

/**
 * Stand-in for the raster map's camera position.
 */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
