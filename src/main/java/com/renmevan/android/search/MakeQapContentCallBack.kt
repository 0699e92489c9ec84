/*
 * Handles completion of an async QAP content request. On success carrying a
 * QAPSearchResultSuccessEvent, it caches the content in the adapter by content id and replaces the
 * loading view with the recycler view. It also resets the fragment's expanded flag to collapsed
 * and has the adapter fill the recycler view with that content. Start, failure and progress events
 * do nothing, so after a failure the loading view stays shown.
 */
package com.renmevan.android.search

import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.renmevan.android.async.AsyncMessageTaskCallBack
import com.renmevan.android.async.AsyncMessageTaskEvent
import com.renmevan.android.ui.hide
import com.renmevan.android.ui.show

/**
 * Once loaded it stores the QAP content in adapter.qapResponse and shows it in the recycler view.
 */
class MakeQapContentCallBack(private val adapter: FragmentSearchResults.SearchResultAdapter,
                             private val loadingView: LinearLayout,
                             private val recyclerView: RecyclerView,
                             private val results: FragmentSearchResults,
                             private val expandView: ImageButton) : AsyncMessageTaskCallBack {

    override fun didStart(aEvent: AsyncMessageTaskEvent?) {
    }

    override fun didFinishSuccess(aEvent: AsyncMessageTaskEvent?) {
        if (aEvent?.result is QAPSearchResultSuccessEvent) {
            val topesContent = (aEvent.result as QAPSearchResultSuccessEvent).qapContent
            // A repeated content id replaces the earlier cached entry.
            adapter.qapResponse[topesContent.contentId] = topesContent
            hide(loadingView)
            show(recyclerView)
            results.isQapExpanded = false

            adapter.updateSubResultRecyclerAdapter(topesContent, recyclerView, results.isQapExpanded, expandView)
        }
    }

    override fun didFinishFailure(aEvent: AsyncMessageTaskEvent?) {
    }

    override fun didShowProgress(aProgressEvent: AsyncMessageTaskEvent?) {
    }
}
