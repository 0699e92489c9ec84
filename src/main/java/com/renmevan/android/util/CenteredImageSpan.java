/*
 * Measures and draws an image so that its vertical centre matches the centre of the font's
 * ascent-to-descent range.
 */
package com.renmevan.android.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * An image in text, centred on the line's text rather than sitting on its baseline; the line is
 * made tall enough for the image.
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(@NonNull Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect bounds = drawable.getBounds();
        // fm is given only while the line is measured; widening it there makes the line tall
        // enough. For example, with ascent −30, descent 10 and an image 60 high, the centre is
        // −10, so ascent becomes −40 and descent 20.
        if (fm != null) {
            Paint.FontMetricsInt paintFm = paint.getFontMetricsInt();
            int fontHeight = paintFm.descent - paintFm.ascent;
            int drawableHeight = bounds.height();
            int centerY = paintFm.ascent + fontHeight / 2;
            fm.ascent = Math.min(paintFm.ascent, centerY - drawableHeight / 2);
            fm.top = fm.ascent;
            fm.descent = Math.max(paintFm.descent, centerY + drawableHeight / 2);
            fm.bottom = fm.descent;
        }
        // The width is the bounds' right edge, so the drawable's bounds must be set before it is
        // used.
        return bounds.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // With baseline 100 and the numbers above, the font's centre is 90, so the image starts at
        // 60 and spans 60 to 120.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        // save and restore undo the translation for the text drawn after the image.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
