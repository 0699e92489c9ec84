/*
 * Carries the outcome of an NLP search as an error message, a result list, or both through the
 * two-argument constructor.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NlpSearchBundle {

    private final String error;

    private final List<NlpSearchResultDisplayData> searchResults;

    public NlpSearchBundle(String error, List<NlpSearchResultDisplayData> searchResultDisplayData) {
        super();
        this.error = error;
        this.searchResults = searchResultDisplayData;
    }

    public NlpSearchBundle(List<NlpSearchResultDisplayData> searchResultDisplayData) {
        // A successful search gets an empty-string error rather than null.
        this("", searchResultDisplayData);
    }

    public NlpSearchBundle(String error) {
        // An error-only bundle gets its own empty, modifiable result list.
        this(error, new ArrayList<>());
    }

    public String getError() {
        return error;
    }

    public List<NlpSearchResultDisplayData> getSearchResults() {
        // Callers get a read-only view backed by the stored list.
        return Collections.unmodifiableList(searchResults);
    }
}
