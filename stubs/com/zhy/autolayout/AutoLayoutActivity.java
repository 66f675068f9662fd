package com.zhy.autolayout;

import android.support.v4.app.FragmentActivity;

/**
 * Plain stand-in for the screen-scaling base activity: an ordinary FragmentActivity that scales
 * nothing.
 */
public class AutoLayoutActivity extends FragmentActivity {
}
