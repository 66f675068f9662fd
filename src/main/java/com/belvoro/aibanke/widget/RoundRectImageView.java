/*
 * Clips an ImageView's drawing to its full bounds with rounded corners, rebuilding the path on
 * every draw from the current size.
 */
package com.belvoro.aibanke.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片: draws whatever drawable it holds clipped to a rectangle with 5dp corners.
 */
public class RoundRectImageView extends ImageView {
    private Path clipPath = new Path();

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 5dp in pixels: at density 3, the corner radius is 15px.
        float radius = 5 * getResources().getDisplayMetrics().density;
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // save and restore keep the clip from affecting later drawing on this canvas.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
