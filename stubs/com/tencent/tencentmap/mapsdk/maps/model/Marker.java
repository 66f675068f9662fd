package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

/**
 * Stand-in for a vector map marker: keeps its position, title, snippet and icon; remove takes it
 * off its map. getTitle and getPosition are for runs and tests.
 */
public class Marker {
    private static int lastId;
    private final String id = "Marker" + (++lastId);
    private final List<Marker> map;
    private final LatLng position;
    private final String title;
    private String snippet;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        position = options.position;
        title = options.title;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setInfoWindowEnable(boolean enable) {
        // No info windows are drawn.
    }

    public void remove() {
        map.remove(this);
    }
}
