/*
 * Adds `extra` pixels of space below each line the span covers by increasing the font metrics'
 * descent and bottom while leaving ascent unchanged.
 */
package com.renmevan.android.util

import android.graphics.Paint
import android.text.style.LineHeightSpan

class ExtraLineSpacingSpan(private val extra: Int) : LineHeightSpan {
    override fun chooseHeight(
            text: CharSequence,
            start: Int,
            end: Int,
            spanStartV: Int,
            lineHeight: Int,
            fm: Paint.FontMetricsInt
    ) {
        fm.descent += extra
        fm.bottom += extra
    }
}
