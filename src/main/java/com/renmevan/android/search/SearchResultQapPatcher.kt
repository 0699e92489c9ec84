/*
 * Rewrites a search bundle's top-level result list in place. An entry with neither a title nor QAP
 * contents is replaced by the results found beneath it that have both an id and a title. Those
 * results are gathered depth first, each parent before its children. All other entries keep their
 * position.
 */
package com.renmevan.android.search

import com.renmevan.tools.CollectionsTool
import com.renmevan.web.api.content.SearchBundle
import com.renmevan.web.api.content.SearchResult
import org.apache.commons.lang.StringUtils

public class SearchResultQapPatcher {
	companion object {

		// recursive function. return an array of 0 or more SearchResults, that we call as substitutes
		private fun substitutes(result:SearchResult) :List<SearchResult> {
			var retVal = ArrayList<SearchResult>()
			val searchResults = result.getSearchResults()
			if (searchResults != null) {
				for (result1 in searchResults) {
					// A child is kept only if both its id and title are non-empty, but its own
					// children are searched either way.
					if (!StringUtils.isEmpty(result1!!.getId()) && !StringUtils.isEmpty(result1!!.getTitle())) {
						retVal.add(result1)
					}
					retVal.addAll(substitutes(result1))
				}
			}
			return retVal
		}

		public fun doPatch(bundle:SearchBundle) {
			val results = ArrayList<SearchResult>()
			for (result in bundle.getSearchResults()) {
				if (StringUtils.isEmpty(result!!.getTitle()) && CollectionsTool.isEmpty(result!!.getQapContents())) {
					val substitutes = substitutes(result)
					results.addAll(substitutes)
				} else {
					results.add(result)
				}
			}
			// Replaces the bundle's list rather than editing it, so an entry with no qualifying
			// descendants simply disappears.
			bundle.setSearchResults(results)
		}
	}
}
