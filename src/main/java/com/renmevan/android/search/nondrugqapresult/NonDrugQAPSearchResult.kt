/*
 * Wraps one search result with its nested results and a type string, and is itself a SearchResult.
 */
package com.renmevan.android.search.nondrugqapresult

import com.renmevan.web.api.content.SearchResult

data class NonDrugQAPSearchResult(
    var searchResult: SearchResult,
    var nonDrugQAPSearchResults: List<SearchResult>,
    var nonDrugQAPType: String
): SearchResult()
