/*
 * Zooms a header by changing its layout height from touch events while the scroll view sits at its
 * top. The header is found on the first touch, and its original layout height is saved. Each drag
 * at the top stores a start point and the header's measured height, and each later move sets the
 * height from the drag distance. Release, cancel or a scrolled position restore the saved layout
 * height, and every touch the zoom does not consume goes on to normal scrolling.
 */
package com.belvoro.aibanke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 拉伸纵向ScrollView: pulled down while at the top, the header (the first child of its content)
 * grows by half the drag; on release it goes back to its height.
 */
public class PullToZoomScrollView extends ScrollView {
    private View header;
    private int headerHeight;
    //header原来的布局高度,松手时还原
    private int headerParamsHeight;
    private float startY = -1;

    public PullToZoomScrollView(Context context) {
        super(context);
    }

    public PullToZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The header is looked up on the first touch, when children are present; if the content is
        // not a ViewGroup with at least one child, nothing zooms.
        if (header == null && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup
                && ((ViewGroup) getChildAt(0)).getChildCount() > 0) {
            header = ((ViewGroup) getChildAt(0)).getChildAt(0);
            // This can be MATCH_PARENT or WRAP_CONTENT rather than pixels, and restoring it gives
            // back the original sizing rule.
            headerParamsHeight = header.getLayoutParams().height;
        }
        if (header != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Once the view is scrolled down, the drag anchor is dropped, so the next move
                    // at the top starts a new drag.
                    if (getScrollY() > 0) {
                        startY = -1;
                        break;
                    }
                    // A startY of -1 means no drag is in progress, so the first move at the top
                    // becomes the anchor and records the header's real pixel height.
                    if (startY < 0) {
                        startY = ev.getY();
                        headerHeight = header.getHeight();
                    }
                    float dy = ev.getY() - startY;
                    if (dy > 0) {
                        // The header grows by half the distance: a 120px pull on a 200px header
                        // makes it 260px.
                        setHeaderHeight(headerHeight + (int) (dy / 2));
                        // The move is consumed so the scroll view does not scroll while the header
                        // grows.
                        return true;
                    }
                    // Dragging back above the start point snaps the header to its original height.
                    setHeaderHeight(headerParamsHeight);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    setHeaderHeight(headerParamsHeight);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            header.setLayoutParams(params);
        }
    }
}
