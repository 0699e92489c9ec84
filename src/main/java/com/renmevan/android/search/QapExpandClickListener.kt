package com.renmevan.android.search

import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.renmevan.android.ui.hide

/**
 * The QAP row's expand button: hides the loading layout, marks the QAP expanded on the fragment
 * and lets the sub results list take its full height.
 */
class QapExpandClickListener(
    private val layout: LinearLayout,
    private val results: FragmentSearchResults,
    private val adapter: FragmentSearchResults.SearchResultAdapter,
    private val recyclerView: RecyclerView,
    private val button: ImageButton
) : View.OnClickListener {
    override fun onClick(v: View?) {
        layout.hide()
        results.isQapExpanded = true
        adapter.expandRecyclerView(recyclerView, results.isQapExpanded, button)
    }
}
