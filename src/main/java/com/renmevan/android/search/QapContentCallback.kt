/*
 * Handles the end of an async task that loads content for one search result. On success it caches
 * the content in the adapter by content id, swaps the loading view for the recycler view and has
 * the adapter fill that view collapsed. Start, progress and failure do nothing, so the loading
 * view stays shown if the task fails.
 */
package com.renmevan.android.search

import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.renmevan.android.async.AsyncMessageTaskCallBack
import com.renmevan.android.async.AsyncMessageTaskEvent
import com.renmevan.android.ui.hide
import com.renmevan.android.ui.show

class QapContentCallback(
    private val adapter: FragmentSearchResults.SearchResultAdapter,
    private val loadingView: LinearLayout,
    private val recyclerView: RecyclerView,
    private val results: FragmentSearchResults,
    private val expandView: ImageButton
) :
    AsyncMessageTaskCallBack {
    override fun didStart(event: AsyncMessageTaskEvent?) {
        /* Empty */
    }

    override fun didShowProgress(event: AsyncMessageTaskEvent?) {
        /* Empty */
    }

    override fun didFinishSuccess(_event: AsyncMessageTaskEvent?) {
        when (val result = _event?.result) {
            is QAPSearchResultSuccessEvent -> {
                adapter.qapResponse[result.qapContent.contentId] = result.qapContent
                loadingView.hide()
                recyclerView.show()
                // Reset before the adapter call, which is passed this flag to draw the list
                // collapsed.
                results.isQapExpanded = false
                adapter.updateSubResultRecyclerAdapter(
                    result.qapContent, recyclerView,
                    results.isQapExpanded, expandView
                )

            }
        }
    }

    override fun didFinishFailure(_event: AsyncMessageTaskEvent?) {
        /* Empty */
    }
}
