package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Stand-in for a vector map marker icon: the drawable resource it comes from.
 */
public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
