/*
 * Holds one search response: the search term and priority, result lists, suggestions, translation
 * details, timing and display flags. Nearly every member is a plain getter or setter over its own
 * field. count is kept equal to the size of searchResults by the two list-taking constructors and
 * setSearchResults. total is set only by the single-list constructor and setTotal.
 * customSearchPanelResults and each suggestion's candidate list start as null and are created on
 * first use. Gson handles customSearchPanelResults through CustomSearchPanelAdapter rather than
 * its default mapping.
 */
package com.renmevan.web.api.content;

import com.google.gson.annotations.JsonAdapter;
import com.renmevan.web.api.content.adapter.CustomSearchPanelAdapter;
import com.renmevan.web.api.content.searchMessaging.Messaging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SearchBundle implements ServiceBundle {

	public static enum SearchEngine {
		DT_LUCENE, WF_LUCENE, UNIDEX
	}
	
	/**
	 * Each constant pairs a numeric preference with a display label. Both lookups scan values() in
	 * declaration order and return the first match, or null when nothing matches.
	 */
	public static enum SearchPriority {
		ALL(0, "All"), ADULT(1, "Adult"), PEDIATRIC(2, "Pediatric"), PATIENT(3, "Patient"), GRAPHIC(4, "Graphic");
		
		/**
		 * The match ignores case, so "adult" and "ADULT" both give ADULT. An unknown label such as
		 * "Nurse" gives null. A null label also gives null, because String.equalsIgnoreCase(null)
		 * is false.
		 */
		public static SearchPriority getSearchPriority(String label) {
			for (SearchPriority searchPriority : SearchPriority.values()) {
				if (searchPriority.getLabel().equalsIgnoreCase(label))
					return searchPriority;
			}
			return null;
		}
		
		/**
		 * For example, 2 gives PEDIATRIC, while 5 or -1 match no constant and give null.
		 */
		public static SearchPriority getSearchPriority(int lucenePreference) {
			for (SearchPriority searchPriority : SearchPriority.values()) {
				if (searchPriority.getLucenePreference() == lucenePreference)
					return searchPriority;
			}
			return null;
		}
		
		/**
		 * The five constants use the distinct values 0 to 4, so the int lookup can match at most
		 * one constant.
		 */
		private int    lucenePreference;
		private String label;
		
		private SearchPriority (int lucenePreference, String label) {
			this.lucenePreference = lucenePreference;
			this.label = label;
		}

		/**
		 * @return the label
		 */
		public String getLabel() {
			return label;
		}

		/**
		 * @return the lucenePreference
		 */
		public int getLucenePreference() {
			return lucenePreference;
		}		
	}
	
	/**
	 * The fields are assigned only in the constructors and have no setters, so a candidate never
	 * changes after it is built.
	 */
	public static class SearchCandidate {		
		private String name;
		private String value;
		private String url;
		
		public SearchCandidate (String name, String value) {
			// The url defaults to an empty string rather than null, so getUrl on a two-argument
			// candidate returns "".
			this (name, value, "");
		}

		public SearchCandidate (String name, String value, String url) {
			this.name = name;
			this.value = value;
			this.url = url;
		}
		
		/**
		 * @return the name
		 */
		public String getName() {
			return name;
		}

		/**
		 * @return the url
		 */
		public String getUrl() {
			return url;
		}

		/**
		 * @return the value
		 */
		public String getValue() {
			return value;
		}		
	}
	
	/**
	 * term, type and preferred are fixed at construction. Only the candidate list grows, through
	 * addCandidate.
	 */
	public static class SearchSuggestion {
		private List<SearchCandidate> candidates;
		private String term;
		private SearchSuggestion.SuggestionType type;
		private String preferred;

		/**
		 * The list is created on the first add, so a suggestion that never receives a candidate
		 * keeps a null list. getCandidates hides that null from callers.
		 */
		public void addCandidate (String name, String value) {
			if (candidates == null) {
				candidates = new ArrayList<SearchCandidate>();
			}
			candidates.add(new SearchCandidate (name, value));			
		}

		public void addCandidate (String name, String value, String url) {
			if (candidates == null) {
				candidates = new ArrayList<SearchCandidate>();
			}
			candidates.add(new SearchCandidate (name, value, url));			
		}
		
		public SearchSuggestion (String term, SearchSuggestion.SuggestionType type, String preferred) {
			this.term = term;
			this.type = type;
			this.preferred = preferred;
		}
		
		/**
		 * When candidates exist this is the list's own iterator, so calling remove() on it deletes
		 * the candidate from this suggestion.
		 */
		public Iterator<SearchCandidate> getCandidates () {
			return candidates == null ? Collections.<SearchCandidate>emptyList().iterator() : candidates.iterator();
		}
		
		public String getPreferred() {
			return preferred;
		}

		public String getTerm() {
			return term;
		}

		public SearchSuggestion.SuggestionType getType() {
			return type;
		}

		public static enum SuggestionType {
			MISSPELL, AMBIGUOUS, FUZZY_MATCH, SYNONYM, NARROWER_TERM, LOG_MINNING, ALIAS, REPLACEMENT, RELAUNCH
		}		
	}
	
	private String analysisInfo;
	/**
	 * Number of entries in searchResults. It is null only after the no-argument constructor, until
	 * setSearchResults is called.
	 */
	private Integer count;
	
	/**
	 * A field-level JsonAdapter makes Gson use CustomSearchPanelAdapter for this list when both
	 * writing and reading JSON.
	 */
	@JsonAdapter(CustomSearchPanelAdapter.class)
	private List<CustomSearchPanel> customSearchPanelResults;
	
	private List<SearchResult> panelSearchResults;
	private Messaging searchMessaging;
	private String searchDescription;
	private SearchPriority priority;
	private String searchTerm;
	private List<SearchResult> searchResults;
	private Long timeInMilliseconds;
	private List<SearchSuggestion> searchSuggestions;
	private SearchEngine searchEngine;
	private String searchLanguageCode;
	private String translatedSearchTerm;
	private String translationProvider;
	private String translationProviderUrl;
	private String translationProviderLogoUrl;
	private String translationDetectedLanguage;
	private String translationOptions;
	private String warning;
	
	/**
	 * Independent of count. The three-argument constructor leaves total null, and setTotal never
	 * touches count.
	 */
	private Integer total;
	
	private boolean isNlpSearchEnabled;
	
	/**
	 * Leaves every object field null, including count and total, and isNlpSearchEnabled false.
	 */
	public SearchBundle () {
		
	}
	
	/**
	 * @param searchResults
	 */
	public SearchBundle(List<SearchResult> searchResults) {
		// Both total and count are set here from the list. A null list throws NullPointerException
		// from size().
		this.total = searchResults.size();
		this.count = searchResults.size();
		this.searchResults = searchResults;
	}

	/**
	 * The priority arrives as a label and is parsed case-insensitively. An unrecognised label
	 * stores a null priority rather than failing.
	 */
	public SearchBundle(SearchEngine searchEngine, String searchTerm,
			String priority, List<SearchResult> searchResults, List<SearchSuggestion> searchSuggestions) {
		this.searchTerm       = searchTerm;
		this.priority         = SearchPriority.getSearchPriority (priority);
		this.searchResults    = searchResults;
		this.searchEngine     = searchEngine;
		this.searchSuggestions = searchSuggestions;
		
		// A null list gives count 0 here, whereas the single-list constructor throws on null.
		if (searchResults != null)
			this.count = searchResults.size();
		else
			this.count = 0;
	}

	/**
	 * @return the analysisInfo
	 */
	public String getAnalysisInfo() {
		return analysisInfo;
	}

	/**
	 * @return the count
	 */
	public Integer getCount() {
		return count;
	}

	/**
	 * The list is created and stored on the first call, so this getter never returns null, and
	 * items a caller adds to the returned list stay in the bundle.
	 */
	public List<CustomSearchPanel> getCustomSearchPanelResults() {
		if (customSearchPanelResults == null)
			customSearchPanelResults = new ArrayList<>();

		return customSearchPanelResults;
	}

	public Messaging getMessaging() {	
		return searchMessaging;
	}

	/**
	 * @return the panelSearchResults
	 */
	public List<SearchResult> getPanelSearchResults() {
		return panelSearchResults;
	}

	/**
	 * @return the priority
	 */
	public SearchPriority getPriority() {
		return priority;
	}

	/**
	 * @return the searchDescription
	 */
	public String getSearchDescription() {
		return searchDescription;
	}

	/**
	 * @return the searchEngine
	 */
	public SearchEngine getSearchEngine() {
		return searchEngine;
	}

	public String getSearchLanguageCode() {
		return searchLanguageCode;
	}

	/**
	 * @return the searchResults
	 */
	public List<SearchResult> getSearchResults() {
		return searchResults;
	}

	/**
	 * @return the searchSuggestions
	 */
	public List<SearchSuggestion> getSearchSuggestions() {
		return searchSuggestions;
	}

	/**
	 * @return the searchTerm
	 */
	public String getSearchTerm() {
		return searchTerm;
	}

	public Long getTimeInMilliseconds() {
		return timeInMilliseconds;
	}

	/**
	 * Because total is set separately from count, the two can differ. For example, setTotal(120)
	 * alongside a 25-entry result list leaves count at 25.
	 */
	public Integer getTotal () {
		return total;
	}

	public String getTranslatedSearchTerm() {
		return translatedSearchTerm;
	}

	public String getTranslationDetectedLanguage() {
		return translationDetectedLanguage;
	}

	public String getTranslationOptions() {
		return translationOptions;
	}

	public String getTranslationProvider() {
		return translationProvider;
	}

	public String getTranslationProviderLogoUrl() {
		return translationProviderLogoUrl;
	}

	public String getTranslationProviderUrl() {
		return translationProviderUrl;
	}

	public String getWarning() {
		return warning;
	}

	public boolean isNlpSearchEnabled() {
		return isNlpSearchEnabled;
	}

	/**
	 * @param analysisInfo the analysisInfo to set
	 */
	public void setAnalysisInfo(String analysisInfo) {
		this.analysisInfo = analysisInfo;
	}

	public void setMessaging (Messaging messaging) {
		searchMessaging = messaging;
	}

	/**
	 * @param isNlpSearchEnabled the isNlpSearchEnabled to set
	 */
	public void setNlpSearchEnabled(boolean isNlpSearchEnabled) {
		this.isNlpSearchEnabled = isNlpSearchEnabled;
	}

	/**
	 * @param panelSearchResults the panelSearchResults to set
	 */
	public void setPanelSearchResults(List<SearchResult> panelSearchResults) {
		this.panelSearchResults = panelSearchResults;
	}

	/**
	 * @param priority the priority to set
	 */
	public void setPriority(SearchPriority priority) {
		this.priority = priority;
	}

	/**
	 * @param searchDescription the searchDescription to set
	 */
	public void setSearchDescription(String searchDescription) {
		this.searchDescription = searchDescription;
	}

	/**
	 * @param searchEngine the searchEngine to set
	 */
	public void setSearchEngine(SearchEngine searchEngine) {
		this.searchEngine = searchEngine;
	}

	public void setSearchLanguageCode (String searchLanguageCode) {
		this.searchLanguageCode = searchLanguageCode;
	}

	/**
	 * @param searchResults the searchResults to set
	 */
	public void setSearchResults(List<SearchResult> searchResults) {
		// count follows the new list: a 10-entry list gives 10, and null gives 0. total is left
		// unchanged.
		this.searchResults = searchResults;
		
		if (searchResults != null)
			this.count = searchResults.size();
		else
			this.count = 0;		
	}

	/**
	 * @param searchSuggestions the searchSuggestions to set
	 */
	public void setSearchSuggestions(List<SearchSuggestion> searchSuggestions) {
		this.searchSuggestions = searchSuggestions;
	}
	
	/**
	 * @param searchTerm the searchTerm to set
	 */
	public void setSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
	}
	
	public void setTimeInMilliseconds (Long timeInMilliseconds) {
		this.timeInMilliseconds = timeInMilliseconds;
	}

	/**
	 * @param total the total to set
	 */
	public void setTotal(Integer total) {
		// Does not adjust count, so callers must keep the two values consistent themselves.
		this.total = total;
	}

	public void setTranslatedSearchTerm(String translatedSearchTerm) {
		this.translatedSearchTerm = translatedSearchTerm;
	}

	public void setTranslationDetectedLanguage (String translationDetectedLanguage) {
		this.translationDetectedLanguage = translationDetectedLanguage;
	}

	public void setTranslationOptions(String translationOptions) {
		this.translationOptions = translationOptions;
	}

	public void setTranslationProvider (String provider) {
		this.translationProvider = provider;
	}

	public void setTranslationProviderLogoUrl(String translationProviderLogoUrl) {
		this.translationProviderLogoUrl = translationProviderLogoUrl;
	}

	public void setTranslationProviderUrl (String url) {
		this.translationProviderUrl = url;
	}

	public void setWarning (String warning) {
		this.warning = warning;
	}

}
