/*
 * Carries autocomplete results to listeners: local suggestion items, suggestion models for the
 * floating search view, and the term they were built for. The constructor only passes the context
 * and async state to AsyncMessageTaskEvent. The three fields stay null until the producer fills
 * them in through the setters, so listeners should expect null for any list that was not set.
 */
package com.renmevan.android.search;

import android.content.Context;

import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.async.AsyncStateEnum;
import com.renmevan.android.ui.floatingsearchview.suggestions.model.SearchSuggestion;

import java.util.List;

/**
 * Class representing the event passed back to any listeners for autocomplete suggestion results
 */
public class AutoCompleteSuggestionSuccessEvent extends AsyncMessageTaskEvent {
    /**
     * Local suggestion items, kept separate from the view's SearchSuggestion models in the next
     * field.
     */
    private List<AutoCompleteSuggestionLocalItem> autoCompleteSuggestions;
    private List<SearchSuggestion> searchSuggestions;
    /**
     * The term these suggestions were produced for, stored as given by setSearchTerm.
     */
    private String searchTerm;

    public AutoCompleteSuggestionSuccessEvent(Context context, AsyncStateEnum asyncStateEnum) {
        super(context, asyncStateEnum);
    }

    public List<AutoCompleteSuggestionLocalItem> getAutoCompleteSuggestions() {
        return autoCompleteSuggestions;
    }

    public List<SearchSuggestion> getSearchSuggestions() {
        return searchSuggestions;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setAutoCompleteSuggestions(List<AutoCompleteSuggestionLocalItem> autoCompleteSuggestions) {
        this.autoCompleteSuggestions = autoCompleteSuggestions;
    }

    public void setSearchSuggestions(List<SearchSuggestion> searchSuggestions) {
        this.searchSuggestions = searchSuggestions;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }
}
