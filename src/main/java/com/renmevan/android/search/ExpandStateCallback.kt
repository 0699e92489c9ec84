/*
 * Toggles a result row's content view when its panel collapses or expands, keeps an expanded
 * first-visible row scrolled into view, and logs the new state.
 */
package com.renmevan.android.search

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.renmevan.android.util.EventUtil

class ExpandStateCallback(
    private val contentView: LinearLayout,
    private val results:FragmentSearchResults,
    private val position: Int
) :
    (Boolean) -> Unit {
    override fun invoke(isCollapsed: Boolean) {
        contentView.visibility = if (isCollapsed) View.GONE else View.VISIBLE
        val layoutManager = results.listSearchResults.layoutManager as? LinearLayoutManager
        val firstVisible: Int? = layoutManager?.findFirstVisibleItemPosition()
        // Only expanding the row at the top of the list scrolls; a layout manager that is not
        // linear gives null and skips the scroll.
        if (firstVisible != null && position == firstVisible && !isCollapsed) {
            results.listSearchResults.post { results.listSearchResults.smoothScrollToPosition(position) }
        }
        EventUtil.magMutualPanelStateClick(if (isCollapsed) "Collapsed" else "Expanded")
    }
}
