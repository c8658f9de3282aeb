/*
 * ViewPager that refuses every touch, so paging happens only through setCurrentItem calls made by
 * code.
 */
package com.renritor.emord.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The registration pager: its pages change by their buttons and the back key, never by a swipe.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The pager never takes a gesture away from its pages, so buttons inside the pages keep
		// working.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false for ACTION_DOWN means the pager receives none of the gesture's later
		// events, so no drag can start.
		return false;
	}
}
