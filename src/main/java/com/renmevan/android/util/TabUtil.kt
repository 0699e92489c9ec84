/*
 * Styles a TabLayout tab for its selected or unselected state by replacing its layout params with
 * a bottom margin and switching the label font between bold and regular.
 */
package com.renmevan.android.util

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children

import com.google.android.material.tabs.TabLayout
import com.renmevan.android.R

class TabUtil {
    fun setStyleForTab(context: Context, tab: TabLayout.Tab, isTabSelected: Boolean) {
        val lp = tab.view.layoutParams
        val mlp = LinearLayout.LayoutParams(lp.width, lp.height)
        // Zero dp converts to zero pixels, so unselected tabs get no bottom margin.
        val defaultMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, context.resources.displayMetrics).toInt()
        // Selected tabs get a 4dp bottom margin, converted to pixels with the current display
        // density.
        mlp.setMargins(0, 0, 0, if (isTabSelected) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics).toInt() else defaultMargin)
        tab.view.layoutParams = mlp
        val typeface: Typeface? = if (isTabSelected) ResourcesCompat.getFont(context, R.font.notosans_bold) else ResourcesCompat.getFont(context, R.font.notosans_regular)

        // Only the first TextView child is restyled; a tab with no TextView child gets the margin
        // change alone.
        tab.view.children.firstOrNull { it is TextView }?.run {
            this as TextView
            // The typeface is applied through post, so it runs later on the view's message queue
            // rather than during this call.
            post {
                this.typeface = typeface
            }
        }
    }
}
