/*
 * An ImageSpan that centers its drawable vertically on the text line. getSize reports the
 * drawable's width and, when font metrics are passed in, sets the line's ascent and descent around
 * the drawable's midpoint so the line is tall enough. draw then shifts the canvas so the drawable
 * sits midway between the line's top and bottom.
 */
package com.tortevex.drain.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan( Drawable d) {
        super(d);
    }

    public CenteredImageSpan( Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize( Paint paint, CharSequence text,
                        int start, int end,
                        Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Each bound is half the drawable height plus or minus a quarter of the font height,
            // using integer division. For example, a drawable 40 high and a font 20 high give top
            // 15 and bottom 25, so the ascent is -25 and the descent is 15, which spans the
            // drawable's 40.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // rect.right equals the drawable's width only when its bounds start at left 0.
        return rect.right;
    }

    @Override
    public void draw( Canvas canvas, CharSequence text,
                      int start, int end,
                      float x, int top, int y, int bottom,
                      Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        int transY = 0;
        // The bounds' bottom is used as the height, so bounds are expected to start at 0. For
        // example, a line from 0 to 60 and a drawable 40 high give an offset of 10.
        transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
