package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the raster map view: a plain View that draws no map and owns the map's state.
 */
public class MapView extends View {
    private final TencentMap map = new TencentMap();
    private final UiSettings uiSettings = new UiSettings();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TencentMap getMap() {
        return map;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }
}
