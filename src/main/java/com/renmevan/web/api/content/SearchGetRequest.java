/*
 * Builds the GET URL for the content search service from a SearchRequest and a fixed set of
 * feature flags. The flags are captured once in a constructor. The SearchRequest is read only when
 * getResourceUrl runs, so changes made to it after construction appear in the URL. getResourceUrl
 * checks the term, collects query parameters in a map and hands them to the inherited
 * appendQueryParameters.
 */
package com.renmevan.web.api.content;

import com.renmevan.tools.StringTool;
import com.renmevan.web.api.UtdRestRequest;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.util.HashMap;
import java.util.Map;

public class SearchGetRequest extends UtdRestRequest {
	private static String SERVICE_URL_BASE = "/services/local/contents/search";
	
	private boolean displayRoutedDrugs;
	private boolean includeSnippets;
	private boolean includeDrugInteractions;
	private boolean includeLabI;
	private boolean supportsDrugInfoQAP;
	/**
	 * Stays false when the six-argument constructor is used, so panelTranslations is never sent in
	 * that case.
	 */
	private boolean isShowPanelTranslation;
	private SearchRequest searchRequest;

	/**
	 * 
	 * @param searchRequest
	 * @param displayRoutedDrugs
	 * @param includeSnippets
	 * @param includeDrugInteractions
	 * @param includeLabI
	 * @param supportsDrugInfoQAP
	 */
	public SearchGetRequest(SearchRequest searchRequest, boolean displayRoutedDrugs, boolean includeSnippets, boolean includeDrugInteractions, boolean includeLabI, boolean supportsDrugInfoQAP) {
		super(UtdRestRequest.RequestType.GET, true, true);
		this.searchRequest             = searchRequest;
		this.displayRoutedDrugs        = displayRoutedDrugs;
		this.includeSnippets           = includeSnippets;
		this.includeDrugInteractions   = includeDrugInteractions;
		this.includeLabI               = includeLabI;
		this.supportsDrugInfoQAP       = supportsDrugInfoQAP;
	}

	/**
	 * 
	 * @param searchRequest
	 * @param displayRoutedDrugs
	 * @param includeSnippets
	 * @param includeDrugInteractions
	 * @param includeLabI
	 * @param supportsDrugInfoQAP
	 * @param isShowPanelTranslation
	 */
	public SearchGetRequest(SearchRequest searchRequest, boolean displayRoutedDrugs, boolean includeSnippets, boolean includeDrugInteractions, boolean includeLabI, boolean supportsDrugInfoQAP, boolean isShowPanelTranslation) {
		super(UtdRestRequest.RequestType.GET, true, true);
		this.searchRequest             = searchRequest;
		this.displayRoutedDrugs        = displayRoutedDrugs;
		this.includeSnippets           = includeSnippets;
		this.includeDrugInteractions   = includeDrugInteractions;
		this.includeLabI               = includeLabI;
		this.supportsDrugInfoQAP       = supportsDrugInfoQAP;
		this.isShowPanelTranslation    = isShowPanelTranslation;
	}
	
	/* (non-Javadoc)
	 * @see com.renmevan.web.api.UtdRestRequest#getResourceUrl()
	 */
	@Override
	public String getResourceUrl() {
		// getSearchTerm joins the autocomplete leading text with either the display text or the
		// raw user input. For example, leading "heart " plus display "failure" gives "heart
		// failure".
		String                      term     = searchRequest.getSearchTerm();
		String                      code     = searchRequest.getAutocompleteInternal();
		SearchBundle.SearchPriority priority = searchRequest.getSearchPriority();
		String                      lang     = searchRequest.getLanguageCode();
		
		// The term check happens before any parameter is built, so an empty term fails fast with
		// UtdRuntimeException.
		if (StringTool.isEmpty(term))
			throw new UtdRuntimeException ("SearchGetRequest: search term not specified");

		Map<String,String> params = new HashMap<String,String>();
		params.put("search", term);
		
		if (priority != null) {
			// toString() on this enum gives the constant name, so ADULT is sent as "ADULT", not
			// its label "Adult".
			params.put("priority", priority.toString());
		}
		
		
		if (!StringTool.isEmpty(lang)) {
			params.put("searchLanguageCode",lang);
		}
		
		// The internal autocomplete value travels under the translatedSearchTerm key.
		if (!StringTool.isEmpty(code)) {
			params.put("translatedSearchTerm",code);
		}
		
		// This tests only for null, so an empty internal value still sends autoComplete=true, even
		// though the empty-string check above omitted translatedSearchTerm.
		if (searchRequest.getAutocompleteInternal() != null) {
			params.put("autoComplete", "true");
		} else {
			params.put("autoComplete", "false");		
		}
		
		if (!StringTool.isEmpty(searchRequest.getSource())) {
			params.put("source", searchRequest.getSource());
		}
		
		// Constructor flags add a parameter only when true. A false flag is omitted rather than
		// sent as "false", unlike autoComplete, which is always present.
		if (displayRoutedDrugs) {
			params.put("displayRoutedDrugs", "true");
		}

		if (includeSnippets) {
			params.put("includeSnippets", "true");			
		}
		
		if (includeDrugInteractions) {
			params.put("supportsDrugInteractions", "true");			
		}
		
		if (includeLabI) {
			params.put("supportsLabI", "true");			
		}
		
		if (searchRequest.isIncludeICGPathways()) {
			params.put("supportsIcg", "true");
		}
		
		if (!StringTool.isEmpty(searchRequest.getAutocompleteTerm())) {
			params.put("autoCompleteTerm", searchRequest.getAutocompleteTerm());			
		}
				
		if (!StringTool.isEmpty(searchRequest.getAutocompletePositionInfo())) {
			params.put("autoCompletePositionInfo", searchRequest.getAutocompletePositionInfo());
		}
		
		
		if (supportsDrugInfoQAP) {
			params.put("supportsDrugInfoQAP", "true");			
		}
		if (isShowPanelTranslation) {
			params.put("panelTranslations", "true");
		}
		// supportsQAP=true is sent on every request, whatever the flags.
		params.put("supportsQAP", "true");	
		StringBuilder url = new StringBuilder();
		url.append(SERVICE_URL_BASE);
		// params is a HashMap, whose iteration order is unspecified, so nothing should rely on the
		// order of parameters in the URL.
		appendQueryParameters (url, params);
		
		return url.toString();
	}

}
