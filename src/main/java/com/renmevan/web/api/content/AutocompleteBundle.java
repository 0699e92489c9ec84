/*
 * Groups the lists returned for one autocomplete lookup: addition sections, guided completions,
 * history terms, search results and search terms. Each list is stored and returned by reference
 * and stays null when the response leaves it out.
 */
package com.renmevan.web.api.content;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Autocomplete results.
 * 
 * @see AutocompleteGetRequest
 */
public class AutocompleteBundle implements ServiceBundle
{
	/**
	 * Both Jackson and Gson annotations map this field to the JSON key "drugSections", so either
	 * serializer reads and writes the same name.
	 */
	@JsonProperty("drugSections")
	@SerializedName("drugSections")
	private List<AutosuggestAddition> additions;
	private List<GuidedCompletion> guidedCompletions;
	private List<String> historyTerms;
	private List<SearchResult> searchResults;
	private List<String> searchTerms;

	public List<AutosuggestAddition> getAdditions()
	{
		return additions;
	}

	public List<GuidedCompletion> getGuidedCompletions()
	{
		return guidedCompletions;
	}

	public List<String> getHistoryTerms()
	{
		return historyTerms;
	}

	public List<SearchResult> getSearchResults()
	{
		return searchResults;
	}

	public List<String> getSearchTerms()
	{
		return searchTerms;
	}

	public void setAdditions(List<AutosuggestAddition> additions)
	{
		this.additions = additions;
	}

	public void setGuidedCompletions(List<GuidedCompletion> guidedCompletions)
	{
		this.guidedCompletions = guidedCompletions;
	}

	public void setHistoryTerms(List<String> historyTerms)
	{
		this.historyTerms = historyTerms;
	}

	public void setSearchResults(List<SearchResult> searchResults)
	{
		this.searchResults = searchResults;
	}

	public void setSearchTerms(List<String> searchTerms)
	{
		this.searchTerms = searchTerms;
	}
}
