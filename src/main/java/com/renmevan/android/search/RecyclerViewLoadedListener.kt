/*
 * Removes itself on the first layout of the results list, then calls onRecyclerViewLoaded just
 * once.
 */
package com.renmevan.android.search

import android.view.ViewTreeObserver

class RecyclerViewLoadedListener(private val results: FragmentSearchResults) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        results.listSearchResults.viewTreeObserver.removeOnGlobalLayoutListener(this)
        results.onRecyclerViewLoaded()
    }
}
