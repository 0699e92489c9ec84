/*
 * Mutable holder of a search request, its text, an int action and an editor-invoked flag.
 */
package com.renmevan.android.search;

import com.renmevan.web.api.content.SearchRequest;

public class SearchSuggestionsData {
	public SearchRequest request = null;
	public String text = null;
	public int action = 0;
	public boolean bEditorInvoked = false;
}
