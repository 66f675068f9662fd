package com.tencent.tencentmap.mapsdk.map;

/**
 * Stand-in for the raster map's display settings. No map is drawn, so they are accepted and ignored.
 */
public class UiSettings {
    public void setLogoPosition(int position) {
    }
}
