/*
 * Builds one tab per child result of a BQP search, draws scroll chevrons beside the tab strip, and
 * loads the chosen tab's content into the shared KPP view. setupTabs must run first. It pairs each
 * tab with a BQPTab and an entry of bqpExpandedStateList, so the outer list is index-aligned with
 * the results and is kept across rebuilds. setActiveTab then selects and loads the starting tab.
 * setArrowVisibility sets tabLeftPos and tabRightPos, and the chevron click listeners read them
 * later. loadBQPTab is the single place where a tab's content is built, and it logs an event only
 * for loads the user asks for.
 */
package com.renmevan.android.search

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.renmevan.android.UtdApplication
import com.renmevan.android.ui.Utils
import com.renmevan.android.ui.hide
import com.renmevan.android.util.EventUtil
import com.renmevan.android.util.TabUtil
import com.renmevan.web.api.content.SearchResult

class BQPSearchResultFormatter(
    val activity: FragmentActivity,
    private val fragmentSearchResults: FragmentSearchResults,
    private val searchResult: SearchResult,
    private val kppView: LinearLayout,
    private val translationTab: Int,
    private val bqpExpandedStateList: MutableList<MutableList<Boolean?>>
) {
    /**
     * Index of the last tab whose left edge lies left of the current scroll offset; the left
     * chevron scrolls back to it.
     */
    private var tabLeftPos = 0
    /**
     * Index of the last tab whose left edge lies before the visible end; the right chevron scrolls
     * forward to it.
     */
    private var tabRightPos = 0
    var status: String = ""
    var searchInfo: String = ""

    private fun setActiveTab(bqpTabLayout: TabLayout, bqpTabList: MutableList<BQPTab>) {
        // A translationTab of -1 means no tab was requested, so the result's own initial tab is
        // used.
        val translationTabIndex = if (translationTab == -1) {
            searchResult.initialTabIndex
        } else translationTab

        val tab = bqpTabLayout.getTabAt(translationTabIndex)

        // Selection is posted 100 ms later on the main looper, but styling and loading below run
        // at once, so the content appears before the tab shows as selected.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                tab?.select()
            }, 100
        )

        tab?.let { tabItem ->
            TabUtil().setStyleForTab(activity, tabItem, true)
        }
        // isLoading is true, so this first load skips ranking-info refresh and event logging.
        loadBQPTab(bqpTabList[translationTabIndex], true)

    }

    private fun setTabIndexPositions(tabLayout: TabLayout) {
        val count: Int = tabLayout.tabCount
        // Example: with scrollX 200 and tab lefts 0, 150, 300, 450, tabLeftPos ends as 1; with
        // right 400 the limit is 600, so tabRightPos ends as 3.
        for (i in 0..count) {
            val tab: TabLayout.Tab? = tabLayout.getTabAt(i)
            val tabPosition = tab?.view?.left
            val tabLayoutPos = tabLayout.scrollX
            if (tabPosition != null) {
                if (tabPosition < tabLayoutPos) {
                    tabLeftPos = i
                }
                if (tabPosition < tabLayoutPos + tabLayout.right) {
                    tabRightPos = i
                }
            }
        }
    }

    private fun bqpRightChevronScroll(tabLayout: TabLayout) {
        val lastTab = tabLayout.getTabAt(tabRightPos)!!
        // Scrolls so the right edge of that tab meets the strip's right edge, e.g. right 700 and
        // width 400 give scrollX 300; a boundary of zero or less leaves the scroll alone.
        val boundary = lastTab.view.right - tabLayout.width

        if (boundary > 0) {
            tabLayout.scrollX = boundary
        }
    }

    fun setupTabs(bqpTabLayout: TabLayout): ArrayList<BQPTab> {
        bqpTabLayout.removeAllTabs()

        // Inner lists are created only when the outer list is empty, so states saved by an earlier
        // setup are reused and must match the result count.
        if (bqpExpandedStateList.isEmpty()) {
            for (i in 0 until searchResult.searchResultsSize) {
                bqpExpandedStateList.add(ArrayList<Boolean?>())
            }
        }

        val bqpTabList: ArrayList<BQPTab> = ArrayList()
        searchResult.searchResults.asSequence().forEachIndexed { index, bqpResult ->
            val title = bqpResult.title
            val tab = bqpTabLayout.newTab()
            tab.text = title
            bqpTabLayout.addTab(tab)

            val bqp = BQPTab(
                bqpResult,
                searchResult.id,
                searchResult.contentVersion,
                kppView,
                activity as SearchResultsActivity,
                bqpExpandedStateList[index]
            )
            bqpTabList.add(bqp)
        }

        setActiveTab(bqpTabLayout, bqpTabList)

        return bqpTabList
    }

    private fun hideArrow(imageView: ImageView, layout: TabLayout, isLeftArrow: Boolean) {
        val layoutParams = layout.layoutParams as ViewGroup.MarginLayoutParams
        // Only the side of the hidden arrow gets a 6 dp margin; the other three sides are reset to
        // zero.
        val marginDirection: Int = Utils.convertDpToPixels(6, activity)
        if (isLeftArrow) {
            layoutParams.setMargins(marginDirection, 0, 0, 0)
        } else {
            layoutParams.setMargins(0, 0, marginDirection, 0)
        }
        layout.layoutParams = layoutParams
        hide(imageView)
    }

    fun setArrowVisibility(holder: FragmentSearchResults.BQPViewHolder) {
        val layout: TabLayout = holder.tabLayout
        val containerLength = layout.measuredWidth
        val lastTab: TabLayout.Tab? = layout.getTabAt(layout.tabCount - 1)
        val lastTabLocation: Int? = lastTab?.view?.right

        setTabIndexPositions(layout)

        // When the last tab ends inside the measured width, every tab fits, so both arrows go and
        // equal margins are set; with no tabs the else branch runs.
        if (lastTabLocation != null && lastTabLocation < containerLength) {
            val layoutParams = layout.layoutParams as ViewGroup.MarginLayoutParams
            val sideMargin: Int = Utils.convertDpToPixels(6, activity)
            layoutParams.setMargins(sideMargin, 0, sideMargin, 0)
            layout.layoutParams = layoutParams
            hide(holder.leftArrow)
            hide(holder.rightArrow)
        } else {
            // The left arrow shows only once the strip has scrolled, and the right arrow only
            // while more content lies to the right.
            if (layout.scrollX == 0) {
                hideArrow(holder.leftArrow, layout, true)
            } else holder.leftArrow.visibility = View.VISIBLE
            if (layout.canScrollHorizontally(1)) holder.rightArrow.visibility = View.VISIBLE
            else {
                hideArrow(holder.rightArrow, layout, false)
            }
            // Listeners are replaced on each call and read the index fields when clicked, so they
            // use the positions from the latest setTabIndexPositions.
            holder.leftArrow.setOnClickListener {
                val lastTab = layout.getTabAt(tabLeftPos)!!
                layout.scrollX = lastTab.view.left
            }

            holder.rightArrow.setOnClickListener {
                bqpRightChevronScroll(layout)
            }
        }
    }

    fun loadBQPTab(bqpTab: BQPTab?, isLoading: Boolean = false) {
        bqpTab?.let {
            // Nothing happens for a null tab or another activity type.
            if (activity is SearchResultsActivity) {
                activity.bqpTabTitle = it.searchResult.title
                // Ranking status and info are refreshed only when present; otherwise the values
                // from the last load are logged again.
                if (!isLoading) {
                    (activity as SearchResultsActivity).rankingInfoList["bqp"]?.let { rankingInfo ->
                        status = rankingInfo.status
                        searchInfo = rankingInfo.searchInfo
                    }
                    EventUtil.logBQPEvent(
                        UtdApplication.getApplication().searchTerm,
                        searchResult.id,
                        "",
                        "",
                        searchInfo,
                        status,
                        bqpTab.searchResult.title,
                        searchResult.contentVersion,
                        true
                    )
                }

                it.buildBQPTab(fragmentSearchResults, activity)
            }
        }
    }
}
