/*
 * Holds a search term and its synonym array; the getters return the stored references exactly as
 * passed to the constructor.
 */
package com.renmevan.android.search;

public class SynonymSuccessEvent {
	private String searchTerm;
	private String[] synonyms;

	public SynonymSuccessEvent(String searchTerm, String[] synonyms) {
		this.searchTerm = searchTerm;
		this.synonyms = synonyms;
	}

	public String getSearchTerm() {
		return searchTerm;
	}

	public String[] getSynonyms() {
		return synonyms;
	}
}
