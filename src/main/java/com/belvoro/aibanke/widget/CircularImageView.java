/*
 * Adds nothing to CircleImageView but its own class name; both constructors pass straight through,
 * so it still inflates from XML.
 */
package com.belvoro.aibanke.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像, drawn like CircleImageView.
 */
public class CircularImageView extends CircleImageView {

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
