package com.tencent.mapsdk.raster.model;

/**
 * Stand-in for a raster map circle (the accuracy ring): keeps its centre and radius in metres.
 */
public class Circle {
    private LatLng center;
    private double radius;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
