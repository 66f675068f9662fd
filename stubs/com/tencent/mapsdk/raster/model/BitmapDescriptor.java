package com.tencent.mapsdk.raster.model;

/**
 * Stand-in for a raster map marker icon: the drawable resource it comes from.
 */
public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
