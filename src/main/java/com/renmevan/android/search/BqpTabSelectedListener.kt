/*
 * Restyles tabs as they are selected or unselected and records the selected position on the
 * results fragment. It then loads the BQPTab at the same index through the fragment's formatter.
 */
package com.renmevan.android.search

import com.google.android.material.tabs.TabLayout
import com.renmevan.android.util.TabUtil

class BqpTabSelectedListener(private val results: FragmentSearchResults,
                             private val tabLayout: TabLayout,
                             private val bqpTabs: ArrayList<BQPTab> ): TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        TabUtil().setStyleForTab(results.requireContext(), tab, false)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        results.selectedTabPosition = tabLayout.selectedTabPosition

        // Tab positions must match bqpTabs indices; a position past the list end throws.
        val tabData = bqpTabs[tab.position]
        TabUtil().setStyleForTab(results.requireContext(), tab, true)
        results.bqpSearchResultFormatter.loadBQPTab(tabData)
    }
}
