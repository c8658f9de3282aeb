/*
 * An EditText that, after its normal drawing, strokes two horizontal rules across its full width
 * at fixed offsets from the line height. The paint is set up once in the constructor with a colour
 * resource, a 2-pixel stroke and anti-aliasing.
 */
package com.renritor.emord.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.renritor.emord.R;

public class CustomEditText extends EditText {

	private Paint paint;

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(context.getResources().getColor(R.color.textview_create_emojio_color));
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing after super puts the rules on top of the text.
		super.onDraw(canvas);
		
		this.getLineCount();
		int LineHeight = this.getLineHeight();
		int SpaceWidth = 5;
		
		
		// The rule sits 5 pixels below the first line. With a line height of 40, this one is at
		// y=45 and the next at y=86. Only these two rules are drawn, whatever the line count.
		canvas.drawLine(0, LineHeight+SpaceWidth, this.getWidth(), LineHeight+SpaceWidth, paint);
		
		canvas.drawLine(0, LineHeight+LineHeight + SpaceWidth+1, this.getWidth(), LineHeight+LineHeight + SpaceWidth + 1, paint);

	}
}
