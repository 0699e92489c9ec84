/*
 * Runs once after the results list's first layout: it unregisters itself, then tells the fragment
 * the list is loaded.
 */
package com.renmevan.android.search

import android.view.ViewTreeObserver

class ResultsLayoutListener(private val results: FragmentSearchResults) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        results.listSearchResults.viewTreeObserver
            .removeOnGlobalLayoutListener(this)
        results.onRecyclerViewLoaded()
    }
}
