package com.tencent.mapsdk.raster.model;

/**
 * Stand-in for the raster map's coordinate pair.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
