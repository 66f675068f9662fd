package com.tencent.lbssearch.object;

/**
 * Stand-in for the search SDK's coordinate pair.
 */
public class Location {
    public float lat;
    public float lng;

    public Location(float lat, float lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
