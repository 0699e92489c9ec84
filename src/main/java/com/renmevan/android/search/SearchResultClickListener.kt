/*
 * Opens item info for a clicked search result, passing 0 and a panel label; a null selection is
 * ignored.
 */
package com.renmevan.android.search

import com.renmevan.android.util.OnItemClickListener
import com.renmevan.web.api.content.SearchResult

class SearchResultClickListener(private val results: FragmentSearchResults): OnItemClickListener<SearchResult> {
    override fun onSelected(it: SearchResult?) {
        it?.let {
            results.pushToItemInfo(it, 0, "panel_search_result")
        }
    }
}
