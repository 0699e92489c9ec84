/*
 * Restyles table-of-contents tabs whenever the selection changes. When a tab is chosen, it records
 * the patient type and the list's scroll position, then reloads the view. Each callback passes the
 * tab to TabUtil with true for selected or reselected and false for unselected. It writes into the
 * preferences, scroll map and list of the given FragmentTableOfContents, which must be attached,
 * since requireContext throws otherwise.
 */
package com.renmevan.android.content

import com.google.android.material.tabs.TabLayout
import com.renmevan.android.util.TabUtil

class TocTabSelectedListener
/**
 * @param contents This is the parent reference for which we will use to query and perform
 * reads / save actions.
 */(private val tabUtil: TabUtil, private val contents: FragmentTableOfContents) :
    TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab) {
        tabUtil.setStyleForTab(contents.requireContext(), tab, true)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        tabUtil.setStyleForTab(contents.requireContext(), tab, true)
        when (tab.position) {
            0 -> {
                //save scroll position of beyond
                contents.preferences?.edit()?.let {
                    it.putString("PatientType", "Basic")
                    it.apply()
                }
                // The key joins the loaded id with a suffix: id 42 gives "42Beyond", and a null
                // tocLoaded gives "nullBeyond". Only positions 0 and 1 are handled; any other tab
                // changes style only.
                contents.mapScroll.put(
                    "${contents.tocLoaded?.id}Beyond",
                    contents.listView.firstVisiblePosition
                )
                contents.loadView()
            }

            1 -> {
                //save scroll position of basic
                contents.preferences?.edit()?.run {
                    this.putString("PatientType", "Beyond")
                    this.apply()
                }

                contents.mapScroll.put(
                    "${contents.tocLoaded?.id}Basic",
                    contents.listView.firstVisiblePosition
                )
                contents.loadView()
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        tabUtil.setStyleForTab(contents.requireContext(), tab, false)
    }

}
