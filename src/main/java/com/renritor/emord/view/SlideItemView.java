/*
 * Slides the row's content sideways by a fixed distance on a horizontal drag, toggling between an
 * open state (shifted left, nowScrollCondition true) and a closed state. onTouchEvent picks the
 * direction and calls scrollToLeft or scrollToRight, which notify the listener and start the
 * Scroller. computeScroll then moves the view frame by frame, and a near-motionless touch counts
 * as a click.
 */
package com.renritor.emord.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.renritor.emord.GApplication;
import com.renritor.emord.utils.LogUtils;

public class SlideItemView extends LinearLayout {

	public static final String className = "SlideItemView";
	private Scroller scroller;
	private float oldX;
	private float downX;
	private float oldY;
	public boolean nowScrollCondition;
	private IScrollListener mScrollListener;
	/**
	 * Slide width in pixels: 100dp rounded to nearest, e.g. density 2.0 gives 200.5, cast to 200;
	 * a fixed 200 in the layout editor.
	 */
	private int scrollDistance;

	public SlideItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		if (this.isInEditMode()) {
			scrollDistance = 200;
		} else {
			scrollDistance = (int) (100 * GApplication.getApp().density + 0.5);
		}
	}

	/**
	 * Called on each redraw while the Scroller animates; invalidating again keeps frames coming
	 * until computeScrollOffset returns false.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			this.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			this.invalidate();
		}
		super.computeScroll();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtils.d("onTouch");
		float x;
		float y;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			oldX = event.getX();
			downX = event.getX();
			oldY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			x = event.getX();
			y = event.getY();
			// A move counts as a slide only when it is more horizontal than vertical and exceeds 5
			// pixels; the parent is then kept from stealing the gesture.
			if (Math.abs(y - oldY) < Math.abs(x - oldX)
					&& Math.abs(x - oldX) > 5f) {
				getParent().requestDisallowInterceptTouchEvent(true);

				// A new slide starts only once the previous animation has finished, so one drag
				// cannot stack several slides.
				if (!scroller.computeScrollOffset()) {
					if (x < oldX) {// 侧滑动
						if (!nowScrollCondition) {
							scrollToLeft();
						}
					} else {// 右滑动
						if (nowScrollCondition) {
							scrollToRight();
						}
					}
				}
			}
			oldX = x;
			oldY = y;
			break;

		case MotionEvent.ACTION_UP:
			LogUtils.d("up");
			// Compares against the ACTION_DOWN position rather than the last move, so a drag that
			// returns near its start still counts as a click.
			if (Math.abs(event.getX() - downX) < 5f) {
				performClick();
			}
			break;

		default:
			break;
		}
		// Consuming every event ensures MOVE and UP keep arriving after DOWN.
		return true;
	}

	/**
	 * Requires a listener set through setScrollListener; it is called without a null check.
	 */
	public void scrollToRight() {
		nowScrollCondition = false;
		mScrollListener.scrollListener(false);
		scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(),
				-scrollDistance, scroller.getCurrY());
		this.invalidate();
	}

	public void scrollToLeft() {
		nowScrollCondition = true;
		mScrollListener.scrollListener(true);
		scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(),
				scrollDistance, scroller.getCurrY());
		this.invalidate();
	}

	public void setScrollListener(IScrollListener scrollListener) {
		mScrollListener = scrollListener;
	}

	public interface IScrollListener {
		public void scrollListener(boolean toLeft);
	}
}
