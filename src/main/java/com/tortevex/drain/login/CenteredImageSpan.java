/*
 * Draws an inline image centred vertically on its line of text.
 */
package com.tortevex.drain.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan{

	
	public CenteredImageSpan(Drawable d) {
		super(d);
	}

	public CenteredImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	/**
	 * Returns the image width and, when metrics are asked for, makes the line as tall as the
	 * image. For a 40-pixel image and a 20-pixel font, ascent becomes -25 and descent 15.
	 */
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		
		Drawable drawable = getDrawable();
		Rect rect = drawable.getBounds();
		if (fm != null) 
		{
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;

			int top = drHeight / 2 - fontHeight / 4;
			int bottom = drHeight / 2 + fontHeight / 4;

			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}
		return rect.right;
	}
	
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		canvas.save();
		int transY = 0;
		// Centres the image in the line box: a line from 0 to 60 with an image bottom of 40 gives
		// an offset of 10.
		transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}
}
