/*
 * Replaces the spanned characters with a fixed label drawn as colored text centered in a filled
 * rounded rectangle. getSize reserves the left margin, label width and padding on both sides,
 * matching what draw paints. Paint state changed while drawing is restored at the end.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

class RoundedTagSpan(
    private val text: String,
    private val backgroundColor: Int,
    private val textColor: Int,
    private val horizontalPadding: Float,
    private val cornerRadius: Float,
    private val leftMargin: Float
) : ReplacementSpan() {
    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val oldColor = paint.color
        val oldStyle = paint.style
        val oldAntiAlias = paint.isAntiAlias
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL

        val tagLeft = x + leftMargin
        val fontMetrics = paint.fontMetrics
        val textHeight = (fontMetrics.descent - fontMetrics.ascent)
        // Vertical center of the text box. With y 100, ascent -40 and descent 10, the height is 50
        // and the center is 85.
        val tagTop = y + fontMetrics.ascent + textHeight / 2F
        val tagWidth = paint.measureText(this.text) + horizontalPadding * 2
        // With those numbers the tag's height is 45, so the rect runs from 62.5 to 107.5.
        val tagHeight = textHeight * 0.9F

        val rect = RectF(
            tagLeft, tagTop - tagHeight / 2,
            tagLeft + tagWidth, tagTop + tagHeight / 2
        )

        paint.color = backgroundColor
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        paint.color = textColor
        // This baseline centers the glyph box on the rect. With ascent -40 and descent 10, yPos is
        // centerY + 15.
        val yPos = rect.centerY() - (fontMetrics.descent + fontMetrics.ascent) / 2
        // Because tagWidth is the text width plus twice the padding, this offset always equals
        // horizontalPadding.
        canvas.drawText(this.text, tagLeft + (tagWidth - paint.measureText(this.text)) / 2, yPos, paint)

        paint.color = oldColor
        paint.style = oldStyle
        paint.isAntiAlias = oldAntiAlias
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        return (leftMargin + paint.measureText(this.text) + horizontalPadding * 2).toInt()
    }
}
