package com.tencent.mapsdk.raster.model;

import java.util.List;

/**
 * Stand-in for a raster map polyline: keeps its points and whether it is dotted; remove takes it
 * off its map. getPoints and isDottedLine are for runs and tests.
 */
public class Polyline {
    private final List<Polyline> map;
    private final List<LatLng> points;
    private final boolean dotted;

    public Polyline(PolylineOptions options, List<Polyline> map) {
        this.map = map;
        points = options.points;
        dotted = options.dotted;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public boolean isDottedLine() {
        return dotted;
    }

    public void remove() {
        map.remove(this);
    }
}
