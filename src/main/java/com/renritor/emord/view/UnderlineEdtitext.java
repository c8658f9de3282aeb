/*
 * EditText that draws horizontal rules before the text so each line sits on one. It draws at least
 * as many rules as the text has lines, and enough to fill the view's inner height when the text is
 * shorter.
 */
package com.renritor.emord.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText with a rule under every line of its height, written or not.
 */
public class UnderlineEdtitext extends EditText {

	private Paint paint;

	public UnderlineEdtitext(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Created once in the constructor, so onDraw allocates nothing.
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFFBBBBBB);
		paint.setStrokeWidth(2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int lineHeight = getLineHeight();
		// For example, a lineHeight of 50 and a height of 320 with 10 px padding top and bottom
		// give 300 / 50 = 6 rules; text of 8 lines raises this to 8.
		int lines = Math.max(getLineCount(), (getHeight() - getPaddingTop() - getPaddingBottom()) / lineHeight);
		int firstRule = getLineBounds(0, null) + lineHeight / 4;
		for (int i = 0; i < lines; i++) {
			int y = firstRule + i * lineHeight;
			canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, paint);
		}
		// Called after the rules so the text is painted over them.
		super.onDraw(canvas);
	}
}
