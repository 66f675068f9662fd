package com.tencent.mapsdk.raster.model;

import java.util.List;

/**
 * Stand-in for a raster map marker: keeps its position, title, snippet and rotation; remove
 * takes it off its map and set2Top draws it last. Equal only to itself. getPosition is for runs
 * and tests.
 */
public class Marker {
    private final List<Marker> map;
    private final String title;
    private final String snippet;
    private LatLng position;
    private float rotation;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void set2Top() {
        if (map.remove(this)) {
            map.add(this);
        }
    }

    public void remove() {
        map.remove(this);
    }
}
