package com.tencent.tencentmap.mapsdk.maps;

/**
 * Stand-in for the vector map's display settings. No map is drawn, so they are accepted and ignored.
 */
public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setLogoSize(int size) {
    }

    public void showScaleView(boolean show) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
