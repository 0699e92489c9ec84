/*
 * Groups interaction results with a list of duplicate drug names and an optional message.
 */
package com.renmevan.web.api.druginteraction;

import com.renmevan.web.api.content.ServiceBundle;

import java.util.List;

public class DrugInteractionSearchBundle implements ServiceBundle {
    /**
     * The constructor does not set this, so it stays null until setMessage is called.
     */
    private String message;
    private final List<DrugInteractionBundle> searchResults;
    private final List<String> duplicateDrugs;

    public DrugInteractionSearchBundle(List<DrugInteractionBundle> searchResults, List<String> duplicateDrugs) {
        this.searchResults = searchResults;
        this.duplicateDrugs = duplicateDrugs;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bundle.
     */
    public List<String> getDuplicates() {
        return duplicateDrugs;
    }

    public String getMessage() {
        return message;
    }

    public List<DrugInteractionBundle> getSearchResults() {
        return searchResults;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
