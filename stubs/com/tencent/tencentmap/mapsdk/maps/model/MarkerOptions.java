package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Stand-in for the vector map's marker options.
 */
public class MarkerOptions {
    LatLng position;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
