/*
 * Reports drags that try to go past the first or last page to a listener. Both the intercept path
 * and the touch path record the ACTION_DOWN x, then on each move compare it with the current x and
 * page index. A rightward drag on page 0 fires onSwipeOutAtStart, and a leftward drag on the last
 * page fires onSwipeOutAtEnd. A listener and an adapter must be set before touches arrive.
 */
package com.renritor.emord.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SwipeOutViewPager extends ViewPager {
	private OnSwipeOutListener mListener;
	private float mStartDragX;
	/**
	 * Cleared after the first end swipe in onTouchEvent and never reset, so that path reports the
	 * end only once per instance.
	 */
	private boolean mFirstSwipeOutAtEnd=true;
	public SwipeOutViewPager(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeOutViewPager(Context context) {
		super(context);
	}

	public void setOnSwipeOutListener(OnSwipeOutListener listener) {
		this.mListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartDragX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Here the end callback ignores the once-only flag and may fire on every move.
			if (mStartDragX < x && getCurrentItem() == 0) {
				mListener.onSwipeOutAtStart();
			} else if (mStartDragX > x
					&& getCurrentItem() == getAdapter().getCount() - 1) {
				mListener.onSwipeOutAtEnd();
			}
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartDragX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mStartDragX < x && getCurrentItem() == 0) {
				mListener.onSwipeOutAtStart();
			} else if (mStartDragX > x
					&& getCurrentItem() == getAdapter().getCount() - 1 && mFirstSwipeOutAtEnd) {
				mListener.onSwipeOutAtEnd();
				mFirstSwipeOutAtEnd=false;
			}
			break;
		}

		// Any exception from the pager's own handling is logged, and the event is then reported as
		// not handled.
		try {
			handled = super.onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return handled;
	}

	public interface OnSwipeOutListener {
		public void onSwipeOutAtStart();

		public void onSwipeOutAtEnd();
	}
}
