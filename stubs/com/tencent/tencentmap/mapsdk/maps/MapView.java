package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the vector map view: an empty FrameLayout (no map is drawn) that owns the map's state.
 */
public class MapView extends FrameLayout {
    private final TencentMap map = new TencentMap(this);

    public MapView(Context context) {
        super(context);
    }

    public TencentMap getMap() {
        return map;
    }
}
