/*
 * Builds the relative URL for a GET request to the passage-retrieval search service. The user's
 * query is the only query parameter, and it is appended to a fixed base path through the inherited
 * parameter helper.
 */
package com.renmevan.android.search;

import com.renmevan.web.api.UtdRestRequest;

import java.util.HashMap;

public class NlpGetRequest extends UtdRestRequest {
    private static final String SERVICE_URL_BASE = "/services/local/contents/search/passage-retrieval/json";
    private final String query;

    /**
     * The query is stored as given, but getResourceUrl calls startsWith on it, so a null query
     * throws NullPointerException there.
     */
    public NlpGetRequest(String query) {
        super(UtdRestRequest.RequestType.GET, true, true);
        this.query = query;
    }

    @Override
    public String getResourceUrl() {
        HashMap<String, String> queryParameters = new HashMap<>();
        queryParameters.put("query", query);
        if(query.startsWith("magic:")) {
        }
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(NlpGetRequest.SERVICE_URL_BASE);
        appendQueryParameters(localStringBuilder, queryParameters);
        return localStringBuilder.toString();
    }
}
