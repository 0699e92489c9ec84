/*
 * Draws a rounded rectangle in a fixed color behind each line the span covers, using the layout's
 * shared paint. Padding extends every line's bottom and only the first line's top, so each line's
 * background reaches into the line below.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.LineBackgroundSpan

class RoundedBackgroundSpan(
    private val backgroundColor: Int,
    private val cornerRadius: Float,
    private val verticalPadding: Float
) : LineBackgroundSpan {

    override fun drawBackground(
        canvas: Canvas, paint: Paint,
        left: Int, right: Int,
        top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, lineNumber: Int
    ) {
        // The paint is also used for the text, so its color is saved here and restored after
        // drawing.
        val oldColor = paint.color
        paint.color = backgroundColor
        val rect = RectF(
            left.toFloat(),
            top.toFloat() - if (lineNumber == 0) verticalPadding else 0f,
            right.toFloat(),
            bottom.toFloat() + verticalPadding
        )
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        paint.color = oldColor
    }
}
