/*
 * Builds the relative URL for a GET request to the autocomplete search service. The URL is a fixed
 * service path plus query parameters for the term, the searchACV2 flag and an optional limit,
 * joined by the inherited appendQueryParameters.
 */
package com.renmevan.android.search.autosuggest.service

import com.renmevan.web.api.UtdRestRequest
import java.util.HashMap

class AutoSuggestGetRequest constructor(private val term: String, private val searchACV2: Boolean, private val limit: Int?) : UtdRestRequest(UtdRestRequest.RequestType.GET) {

    override fun getResourceUrl(): String {
        // A HashMap keeps no insertion order, so parameter order in the URL follows the map's
        // iteration.
        var queryParameters: MutableMap<String, String> = HashMap()
        // A null limit omits the parameter entirely.
        if(limit != null) {
            queryParameters.put("limit", limit.toString())
        }
        queryParameters.put("term", term)
        // The flag is sent as "true" or "false".
        queryParameters.put("searchACV2", searchACV2.toString())


        val resourcePathBuilder = StringBuilder(SERVICE_URL_BASE)
        appendQueryParameters(resourcePathBuilder, queryParameters)
        return resourcePathBuilder.toString()
    }

    companion object {

        private const val SERVICE_URL_BASE = "/services/app/contents/search/autocomplete/json"
    }

}
