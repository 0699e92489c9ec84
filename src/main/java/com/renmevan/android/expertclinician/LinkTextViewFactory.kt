/*
 * Builds a full-width, wrap-height, selectable TextView whose link spans respond to taps through
 * LinkMovementMethod.
 */
package com.renmevan.android.expertclinician

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.TextView
import com.renmevan.android.R

private class LinkTextViewFactory(
    private val context: Context
) : (Context) -> TextView {
    /** @noinspection unused */
    override fun invoke(ctx: Context) = TextView(ctx).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setTextIsSelectable(true)
        textSize = 12f
        movementMethod = LinkMovementMethod.getInstance()
        // The colour is resolved from the context given at construction, not from ctx, with no
        // theme applied.
        setTextColor(context.resources.getColor(R.color.mm_text_color, null))
    }
}
