/*
 * Kinds of search suggestion; SearchItemInfo reports History.
 */
package com.renmevan.android.search;

public enum SearchSuggestionType {
	Bookmark,
	History,
	MostViewed,
	SearchResult,
	Suggestion,
	AutoSuggest
}
