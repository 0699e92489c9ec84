package com.renmevan.web.api.content;

import com.renmevan.tools.StringTool;

/**
 * <p>SearchRequest class.</p>
 *
 */
public class SearchRequest {
	/**
	 * The constructor applies this value. setMaxSearchResults replaces it with any int, without
	 * checks.
	 */
	private static final int DEFAULT_MAX_SEARCH_RESULTS = 25;
	
	private String autocompleteDisplay;
	private String autocompleteInternal;
	private String autocompleteLeading;
	private String autocompleteTranslationProvider;
	private String source;
	private String userInput;
	/**
	 * Defaults: no forced remote search, full-text search allowed, ICG pathways left out.
	 */
	private boolean forceRemoteSearch = false;
	private boolean allowFullTextSearch = true;
	private boolean includeICGPathways  = false;
	private SearchBundle.SearchPriority searchPriority;
	private String languageCode;
	private int maxSearchResults;
	private String autocompleteTerm;
	private String autocompletePositionInfo;

	/**
	 * <p>Constructor for SearchRequest.</p>
	 *
	 * @param priority a {@link com.renmevan.web.api.content.SearchBundle.SearchPriority} object.
	 * @param languageCode a {@link java.lang.String} object.
	 */
	public SearchRequest (SearchBundle.SearchPriority priority, String languageCode) {
		// The autocomplete fields, userInput and source start null, and maxSearchResults starts at
		// 25.
		this.searchPriority = priority;
		this.languageCode = languageCode;
		this.maxSearchResults = DEFAULT_MAX_SEARCH_RESULTS;
	}
	
	/**
	 * <p>clearAutocomplete.</p>
	 */
	public void clearAutocomplete() {
		// autocompleteTerm and autocompletePositionInfo are not cleared here, so SearchGetRequest
		// still sends them after this call.
		autocompleteDisplay = null;
		autocompleteInternal = null;
		autocompleteLeading = null;
		autocompleteTranslationProvider = null;
	}

	/**
	 * <p>Getter for the field <code>autocompleteDisplay</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getAutocompleteDisplay() {
		return autocompleteDisplay;
	}

	/**
	 * <p>Getter for the field <code>autocompleteInternal</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getAutocompleteInternal() {
		return autocompleteInternal;
	}

	/**
	 * <p>Getter for the field <code>autocompleteLeading</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getAutocompleteLeading() {
		return autocompleteLeading;
	}

	/**
	 * <p>Get the positionInfo for autocomplete</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getAutocompletePositionInfo() {
		return autocompletePositionInfo;
	}

	/**
	 * <p>Get the term for autocomplete</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getAutocompleteTerm() {
		return autocompleteTerm;
	}

	/**
	 * <p>Getter for the field <code>autocompleteTranslationProvider</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getAutocompleteTranslationProvider() {
		return autocompleteTranslationProvider;
	}

	/**
	 * <p>Getter for the field <code>eventFieldText</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getEventFieldText() {
		// Returns the same value as getSearchTerm, rebuilt on each call.
		return getSearchTerm();
	}
	
	/**
	 * <p>Getter for the field <code>languageCode</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getLanguageCode() {
		return languageCode;
	}
	
	/**
	 * <p>Getter for the field <code>localSearchTerm</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getLocalSearchTerm() {
		// Works like getSearchTerm but uses autocompleteInternal instead of autocompleteDisplay.
		// With leading "a ", internal "x" and display "X", this gives "a x" while getSearchTerm
		// gives "a X".
		StringBuilder sb = new StringBuilder();
		if (!StringTool.isEmpty (autocompleteLeading))
			sb.append(autocompleteLeading);
		
		// userInput is used only when autocompleteInternal is empty. StringBuilder appends a null
		// userInput as the text "null".
		if (!StringTool.isEmpty (autocompleteInternal))
			sb.append(autocompleteInternal);
		else
			sb.append (userInput);
		
		return sb.toString();
	}
	
	/**
	 * <p>Getter for the field <code>maxSearchResults</code>.</p>
	 *
	 * @return a int.
	 */
	public int getMaxSearchResults() {
		return maxSearchResults;
	}
	
	/**
	 * <p>Getter for the field <code>searchPriority</code>.</p>
	 *
	 * @return a {@link com.renmevan.web.api.content.SearchBundle.SearchPriority} object.
	 */
	public SearchBundle.SearchPriority getSearchPriority() {
		return searchPriority;
	}
	
	/**
	 * <p>getSearchTerm.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getSearchTerm () {
		// Builds the term shown to the user: the leading text, then the display text, or userInput
		// when the display text is empty.
		StringBuilder sb = new StringBuilder();
		if (!StringTool.isEmpty (autocompleteLeading))
			sb.append(autocompleteLeading);
		
		// When the display text is empty and userInput is null, the result is "null", because
		// StringBuilder appends a null String that way.
		if (!StringTool.isEmpty (autocompleteDisplay))
			sb.append(autocompleteDisplay);
		else
			sb.append (userInput);
		
		return sb.toString();
	}

	/**
	 * <p>Getter for the field <code>source</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getSource() {
		return source;
	}

	/**
	 * <p>Getter for the field <code>userInput</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getUserInput() {
		return userInput;
	}

	/**
	 * <p>isAllowFullTextSearch.</p>
	 *
	 * @return a boolean.
	 */
	public boolean isAllowFullTextSearch() {
		return allowFullTextSearch;
	}
	
	/**
	 * <p>isForceRemoteSearch.</p>
	 *
	 * @return a boolean.
	 */
	public boolean isForceRemoteSearch() {
		return forceRemoteSearch;
	}

	/**
	 * <p>isIncludeICGPathways.</p>
	 *
	 * @return a boolean.
	 */
	public boolean isIncludeICGPathways() {
		return includeICGPathways;
	}

	/**
	 * <p>Setter for the field <code>allowFullTextSearch</code>.</p>
	 *
	 * @param allowFullTextSearch a boolean.
	 */
	public void setAllowFullTextSearch(boolean allowFullTextSearch) {
		this.allowFullTextSearch = allowFullTextSearch;
	}
	
	/**
	 * <p>Setter for the field <code>autocompleteDisplay</code>.</p>
	 *
	 * @param autocompleteDisplay a {@link java.lang.String} object.
	 */
	public void setAutocompleteDisplay(String autocompleteDisplay) {
		this.autocompleteDisplay = autocompleteDisplay;
	}

	/**
	 * <p>Setter for the field <code>autocompleteInternal</code>.</p>
	 *
	 * @param autocompleteInternal a {@link java.lang.String} object.
	 */
	public void setAutocompleteInternal(String autocompleteInternal) {
		this.autocompleteInternal = autocompleteInternal;
	}

	/**
	 * <p>Setter for the field <code>autocompleteLeading</code>.</p>
	 *
	 * @param autocompleteLeading a {@link java.lang.String} object.
	 */
	public void setAutocompleteLeading(String autocompleteLeading) {
		this.autocompleteLeading = autocompleteLeading;
	}

	/**
	 * <p>Set the position infor for the autocomplete operation</p>
	 *
	 * @param autocompletePositionInfo a {@link java.lang.String} object.
	 */
	public void setAutocompletePositionInfo (String autocompletePositionInfo) {
		this.autocompletePositionInfo = autocompletePositionInfo;
	}

	/**
	 * <p>Set the term that initiated the autocomplete operation</p>
	 *
	 * @param autocompleteTerm a {@link java.lang.String} object.
	 */
	public void setAutocompleteTerm (String autocompleteTerm) {
		this.autocompleteTerm = autocompleteTerm;
	}

	/**
	 * <p>Setter for the field <code>autocompleteTranslationProvider</code>.</p>
	 *
	 * @param autocompleteTranslationProvider a {@link java.lang.String} object.
	 */
	public void setAutocompleteTranslationProvider(
			String autocompleteTranslationProvider) {
		this.autocompleteTranslationProvider = autocompleteTranslationProvider;
	}

	/**
	 * <p>Setter for the field <code>forceRemoteSearch</code>.</p>
	 *
	 * @param forceRemoteSearch a boolean.
	 */
	public void setForceRemoteSearch(boolean forceRemoteSearch) {
		this.forceRemoteSearch = forceRemoteSearch;
	}

	/**
	 * <p>Setter for the field <code>includeICGPathways</code>.</p>
	 *
	 * @param includeICGPathways a boolean.
	 */
	public void setIncludeICGPathways(boolean includeICGPathways) {
		// When true, SearchGetRequest adds supportsIcg=true to the URL.
		this.includeICGPathways = includeICGPathways;
	}

	/**
	 * <p>Setter for the field <code>languageCode</code>.</p>
	 *
	 * @param languageCode a {@link java.lang.String} object.
	 */
	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}
	
	/**
	 * <p>Setter for the field <code>maxSearchResults</code>.</p>
	 *
	 * @param maxSearchResults a int.
	 */
	public void setMaxSearchResults(int maxSearchResults) {
		this.maxSearchResults = maxSearchResults;
	}
	
	/**
	 * <p>Setter for the field <code>searchPriority</code>.</p>
	 *
	 * @param searchPriority a {@link com.renmevan.web.api.content.SearchBundle.SearchPriority} object.
	 */
	public void setSearchPriority(SearchBundle.SearchPriority searchPriority) {
		this.searchPriority = searchPriority;
	}
	
	/**
	 * <p>Setter for the field <code>source</code>.</p>
	 *
	 * @param source a {@link java.lang.String} object.
	 */
	public void setSource(String source) {
		this.source = source;
	}
	
	/**
	 * <p>Setter for the field <code>userInput</code>.</p>
	 *
	 * @param userInput a {@link java.lang.String} object.
	 */
	public void setUserInput(String userInput) {
		this.userInput = userInput;
	}
}
