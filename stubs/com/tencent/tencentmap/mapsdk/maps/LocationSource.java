package com.tencent.tencentmap.mapsdk.maps;

/**
 * Stand-in for the vector map's location source: the map calls activate once my-location is
 * enabled, and the source feeds fixes to the listener it was given.
 */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(android.location.Location location);
    }
}
