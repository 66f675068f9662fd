package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

/**
 * Stand-in for the raster map SDK's base activity. Its map view needs no lifecycle calls here, so
 * it adds nothing to Activity.
 */
public class MapActivity extends Activity {
}
