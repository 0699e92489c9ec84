/*
 * Each tab carries its QAPContent as its tag. Selecting a tab asks the adapter to load that
 * content into the shared title, recycler, expand and loading views; reselecting or unselecting
 * does nothing.
 */
package com.renmevan.android.search

import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.renmevan.web.api.content.QAPContent

/**
 *  Loads the QAP content attached to the selected tab
 */

class QapTabSelectedListener(private val adapter: FragmentSearchResults.SearchResultAdapter,
                             private val titleLabel: TextView,
                             private val recyclerView: RecyclerView,
                             private val expandView: ImageButton,
                             private val loadingView: LinearLayout): TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // The cast throws if the tab is null or its tag is not a QAPContent.
        adapter.makeQAPContentCall(tab?.tag as QAPContent, titleLabel, recyclerView, true, expandView, loadingView)
    }

}
