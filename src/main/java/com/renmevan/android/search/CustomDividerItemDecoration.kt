package com.renmevan.android.search

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the divider drawable along the bottom of each search result row, inset by the given left and right
 * margins. Panel rows (the adapter positions in panelIndexes) draw their own frame, so no divider
 * is drawn below a panel or directly above one, nor below the last row.
 */
class CustomDividerItemDecoration(
    private val panelIndexes: List<Int>,
    context: Context,
    @DrawableRes dividerRes: Int,
    private val marginLeft: Int,
    private val marginRight: Int
) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = ContextCompat.getDrawable(context, dividerRes)

    private fun hasDivider(position: Int, itemCount: Int): Boolean =
        position != RecyclerView.NO_POSITION && position < itemCount - 1 &&
            !panelIndexes.contains(position) && !panelIndexes.contains(position + 1)

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        val left = parent.paddingLeft + marginLeft
        val right = parent.width - parent.paddingRight - marginRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(parent.getChildAdapterPosition(child), state.itemCount)) {
                continue
            }
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Drawn over the row's bottom edge, so the rows keep their size
            val bottom = child.bottom + params.bottomMargin + Math.round(child.translationY)
            drawable.setBounds(left, bottom - drawable.intrinsicHeight.coerceAtLeast(1), right, bottom)
            drawable.draw(canvas)
        }
    }
}
