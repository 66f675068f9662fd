package com.tencent.mapsdk.raster.model;

/**
 * Stand-in for the raster map's icon factory.
 */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
