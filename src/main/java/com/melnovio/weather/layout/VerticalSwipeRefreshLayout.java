/*
 * Extends SwipeRefreshLayout so that each gesture is judged at interception. The down point is
 * stored, and a move that goes farther sideways than down, past the touch slop, marks the gesture
 * horizontal; a horizontal gesture is never intercepted. The scroll flag, when false, skips all of
 * this and intercepts nothing.
 */
package com.melnovio.weather.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout that takes only vertical drags, leaving horizontal ones to the pager around
 * it, and whose pull can be turned off (while the page shows its feed).
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontalDrag;
    private boolean scroll = true;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scroll) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once horizontal, the gesture stays horizontal until up or cancel, even if it
                // later turns vertical.
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // With a slop of 16, dx 20 and dy 10 is horizontal. Dx 12 and dy 2 is not, because
                // 12 is within the slop.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalDrag = false;
                break;
        }
        // All events not returned early reach the superclass, including down, up and vertical
        // moves.
        return super.onInterceptTouchEvent(ev);
    }
}
