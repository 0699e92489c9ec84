package com.renmevan.android.search

import com.renmevan.android.util.OnItemClickListener
import com.renmevan.web.api.content.SearchResult

/**
 * Pushes a selected item of the search result list to the item info.
 */
class SearchResultItemClickListener(private val results: FragmentSearchResults) :
    OnItemClickListener<SearchResult> {

    /**
     * A null selection is ignored. Otherwise the result is pushed to item info with the fixed
     * values shown.
     */
    override fun onSelected(selection: SearchResult?) {
        if (selection != null) {
            results.pushToItemInfo(selection, 0, "panel_search_result")
        }
    }
}
