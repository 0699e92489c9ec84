/*
 * Builds the GET path for a synonym search, passing the search term as the "search" query
 * parameter on the fixed base path.
 */
package com.renmevan.web.api.content;

import com.renmevan.web.api.UtdRestRequest;

import java.util.HashMap;
import java.util.Map;

public class SynonymsGetRequest extends UtdRestRequest {

	private static String SERVICE_URL_BASE = "/services/local/contents/search/synonym";
	private String searchTerm;

	public SynonymsGetRequest(String searchTerm) {
		super(UtdRestRequest.RequestType.GET);
		this.searchTerm = searchTerm;
	}

	@Override
	public String getResourceUrl() {
		Map<String, String> parms = new HashMap<String, String>();
		// The parameter is added even when searchTerm is null or empty; this method makes no
		// check.
		parms.put("search", searchTerm);

		StringBuilder sb = new StringBuilder();
        sb.append(SERVICE_URL_BASE);
		appendQueryParameters(sb, parms);
		return sb.toString();
	}
}
