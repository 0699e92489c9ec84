package com.renmevan.android.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineBackgroundSpan;

import androidx.annotation.NonNull;

/**
 * A box drawn around a block of text (e.g. a quoted note in an Expert AI answer), with the text
 * indented from the box's left edge.
 */
public class BorderSpan implements LineBackgroundSpan, LeadingMarginSpan {

    private final int borderColor;
    private final int borderWidth;
    private final int padding;

    /**
     * @param borderColor colour of the box
     * @param borderWidth width of its lines, in pixels
     * @param padding gap between the box's left line and the text, in pixels
     */
    public BorderSpan(int borderColor, int borderWidth, int padding) {
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        this.padding = padding;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return borderWidth + padding;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        // The box is drawn with the line backgrounds.
    }

    @Override
    public void drawBackground(@NonNull Canvas canvas, @NonNull Paint paint, int left, int right, int top,
                               int baseline, int bottom, @NonNull CharSequence text, int start, int end,
                               int lineNumber) {
        int spanStart = start;
        int spanEnd = end;
        if (text instanceof Spanned) {
            spanStart = ((Spanned) text).getSpanStart(this);
            spanEnd = ((Spanned) text).getSpanEnd(this);
        }
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(left, top, left + borderWidth, bottom, paint);
        canvas.drawRect(right - borderWidth, top, right, bottom, paint);
        if (start <= spanStart) {
            canvas.drawRect(left, top, right, top + borderWidth, paint);
        }
        if (end >= spanEnd) {
            canvas.drawRect(left, bottom - borderWidth, right, bottom, paint);
        }
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
    }
}
