package com.tencent.mapsdk.raster.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the raster map's polyline options. Colours and widths only style a drawn line, so
 * they are ignored.
 */
public class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    boolean dotted;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions setDottedLine(boolean dotted) {
        this.dotted = dotted;
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions edgeColor(int color) {
        return this;
    }

    public PolylineOptions edgeWidth(float width) {
        return this;
    }
}
