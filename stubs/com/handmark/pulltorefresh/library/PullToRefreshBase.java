package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Small replacement: holds one refreshable view filling it. A drag down while the view is at its
 * top calls onPullDownToRefresh, a drag up while it is at its bottom calls onPullUpToRefresh (both
 * always on), on release once the drag is PULL_DISTANCE px long. No header, footer or animation.
 * Taps and other drags go on to the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    static final int PULL_DISTANCE = 60;

    public static interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T refreshableView;
    private OnRefreshListener2<T> listener;
    private final int touchSlop;
    private float downY;
    // 1: pulling down from the top, -1: pulling up from the bottom, 0: not pulling
    private int pull;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /** Nothing is shown while refreshing, so there is nothing to end. */
    public void onRefreshComplete() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private boolean track(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0 && dy > touchSlop && isReadyForPullStart()) {
                    pull = 1;
                } else if (pull == 0 && dy < -touchSlop && isReadyForPullEnd()) {
                    pull = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Nothing here marks a refresh as running, so every long enough pull calls the
                // listener again, even before onRefreshComplete; the library ignores pulls while
                // it is refreshing.
                if (listener != null && pull * dy >= PULL_DISTANCE) {
                    if (pull > 0) {
                        listener.onPullDownToRefresh(this);
                    } else {
                        listener.onPullUpToRefresh(this);
                    }
                }
                pull = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                pull = 0;
                break;
        }
        return pull != 0;
    }
}
