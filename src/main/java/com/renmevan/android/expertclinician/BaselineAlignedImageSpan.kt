package com.renmevan.android.expertclinician

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * ImageSpan that vertically centers the image on the text line.
 * Uses font metrics to position the drawable properly.
 */
class BaselineAlignedImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = drawable
        // Ascent is negative and descent positive around baseline y. With y=100, ascent=-40,
        // descent=10 and bounds.bottom=20, translateY is 75, centering the drawable on 85.
        val metrics = paint.fontMetricsInt

        // Center the drawable between the ascent and descent of the line
        val translateY = (metrics.descent + y + y + metrics.ascent) / 2 - drawable.bounds.bottom / 2

        // Save and restore keep the translation from shifting later drawing on the shared canvas.
        canvas.save()
        canvas.translate(x, translateY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
