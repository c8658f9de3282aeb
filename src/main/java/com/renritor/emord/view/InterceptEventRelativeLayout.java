/*
 * RelativeLayout whose onInterceptTouchEvent always returns true. Every gesture therefore stops at
 * this layout and reaches its own onTouchEvent and listeners, never its children.
 */
package com.renritor.emord.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that keeps every touch for itself: its children get none, and its own
 * listeners (DetailedActivity passes the touches on to its lists) handle them.
 */
public class InterceptEventRelativeLayout extends RelativeLayout {

    public InterceptEventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true already on ACTION_DOWN means no child ever sees a gesture begin, so child
        // click listeners never fire.
        return true;
    }
}
