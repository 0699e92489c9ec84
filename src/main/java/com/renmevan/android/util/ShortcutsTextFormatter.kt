/*
 * Renders a shortcut or autocomplete entry into a TextView, swapping each "Graphic:" marker for an
 * icon when the item is a graphic. format picks a drawable from the item's subtype and hands it to
 * setIcon, which re-parses the text as HTML and lays a centered image span over every marker
 * occurrence. Items of any other type are rendered as plain HTML with no icon work.
 */
package com.renmevan.android.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.renmevan.android.GraphicTypeEnum
import com.renmevan.android.R
import com.renmevan.android.search.CenteredImageSpan
import com.renmevan.android.tools.FirebaseCrashlyticsLogging
import com.renmevan.app.client.tools.LocalItemInfo

/**
 * Formats shortcuts for display, either with icons (for graphics) or without (for other types)
 */
class ShortcutsTextFormatter {
    companion object {
        @JvmStatic
        val SHORTCUTS: String = "SHORTCUTS"
        @JvmStatic
        val AUTOCOMPLETE: String = "AUTOCOMPLETE"

        const val graphicsPrefix: String = "Graphic:"
    }

    fun format(textView: TextView, spanned: Spanned, item: LocalItemInfo, context: Context, source: String) {
        if (item.type == "graphic") {
            // Start from the generic image icon; only the four subtypes with dedicated icons below
            // replace it.
            var drawable = ContextCompat.getDrawable(context, R.drawable.ic_image)

            // Some graphic subtypes have their own icon. For others, we default to the standard graphic one.
            if (item.subtype == GraphicTypeEnum.ALGORITHM.subTypeName()) {
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_algorithm)
            } else if (item.subtype == GraphicTypeEnum.TABLE.subTypeName()) {
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_table)
            } else if (item.subtype == GraphicTypeEnum.MOVIE.subTypeName()) {
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_movie)
            } else if (item.subtype == GraphicTypeEnum.FIGURE.subTypeName()) {
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_figure)
            } else if (item.subtype == GraphicTypeEnum.WAVEFORM.subTypeName()
                || item.subtype == GraphicTypeEnum.FORM.subTypeName()
                || item.subtype == GraphicTypeEnum.DIAGNOSTICIMAGE.subTypeName()
                || item.subtype == GraphicTypeEnum.PICTURE.subTypeName()) {
                // Accept this
            } else {
                // Unlisted subtypes are reported, but they still display with the generic image
                // icon chosen above.
                FirebaseCrashlyticsLogging().reportGraphicTypeIconMissing(item.subtype, item.id, source)
            }

            textView.text = setIcon(spanned, drawable)
        } else {
            textView.text = HtmlCompat.fromHtml(spanned.toString(), HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
    }

    /**
     * Replace the occurrences of the graphics prefix with the icon
     */
    fun setIcon(spanned: Spanned, drawable: Drawable?): SpannableStringBuilder {
        // With empty text or no drawable, the input is returned as it came, with no HTML parsing.
        if (spanned.isEmpty() || drawable == null) return spanned as SpannableStringBuilder
        // Re-parsing the string form as HTML drops any spans already on the input and interprets
        // tags inside the text.
        val spannable = SpannableStringBuilder(HtmlCompat.fromHtml(spanned.toString(), HtmlCompat.FROM_HTML_MODE_COMPACT))
        var start = 0
        while (spannable.toString().indexOf(graphicsPrefix, start) != -1) {
            val image = CenteredImageSpan(drawable)
            // The span covers 8 characters, the length of "Graphic:", so the icon is drawn in
            // place of the prefix; for "Graphic: Foo" it spans indices 0 to 8.
            spannable.setSpan(image, spannable.toString().indexOf(graphicsPrefix, start), spannable.toString().indexOf(graphicsPrefix, start) + 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // Moving one past the match start makes the next search find the following occurrence
            // rather than the same one again.
            start = spannable.toString().indexOf(graphicsPrefix, start) + 1
        }
        return spannable
    }
}
