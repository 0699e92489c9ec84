/*
 * A mutable autocomplete entry that keeps a display string shown to the user and a value string
 * used as the term. These start out equal in meaning and are edited together by append and
 * prepend. setLeading adds a prefix, which getFullDisplayTerm and toString put before display. The
 * static helpers turn a list of entries into parallel lists of display or value strings in the
 * same order.
 */
package com.renmevan.app.client;

import com.renmevan.tools.StringTool;
import com.renmevan.web.api.content.SearchBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple class for encapsulating an autocomplete suggestion.
 */
public class AutoCompleteSuggestion {

    private String display;
    private String value;
    private String leading;
    private String translationProvider;
    private String conceptCode;
    /**
     * This stays null until a setter runs, and getSearchPriorityString depends on it being set.
     */
    private SearchBundle.SearchPriority searchPriority;

    /**
     * leading starts empty, so getFullDisplayTerm returns just display until setLeading is called.
     */
    public AutoCompleteSuggestion(String display, String value, String translationProvider) {
        this.display = display;
        this.value = value;
        this.leading = "";
        this.translationProvider = translationProvider;
    }

    /**
     * The result has one entry per suggestion in input order, so index i matches index i of
     * getValueStrings.
     */
    public static List<String> getDisplayStrings(List<AutoCompleteSuggestion> terms) {
        List<String> display = new ArrayList<String>();
        for ( AutoCompleteSuggestion t : terms ) {
            display.add(t.display);
        }
        return display;
    }

    public static List<String> getValueStrings(List<AutoCompleteSuggestion> terms) {
        List<String> value = new ArrayList<String>();
        for ( AutoCompleteSuggestion t : terms ) {
            value.add(t.value);
        }
        return value;
    }

    /**
     * Mutates this suggestion in place and returns it for chaining. The argument is left
     * unchanged.
     */
    public AutoCompleteSuggestion append(AutoCompleteSuggestion t) {
        this.display += t.display;
        this.value += t.value;
        return this;
    }

    public AutoCompleteSuggestion append(String s) {
        this.display += s;
        this.value += s;
        return this;
    }

    public String getConceptCode() {
        return conceptCode;
    }

    public String getDisplay() {
        return display;
    }

    /**
     * Empty parts are skipped. Leading "Adult " with display "fever" gives "Adult fever".
     */
    public String getFullDisplayTerm() {
        StringBuilder builder = new StringBuilder();
        if(!StringTool.isEmpty(leading)) {
            builder.append(leading);
        }
        if(!StringTool.isEmpty(display)) {
            builder.append(display);
        }
        return builder.toString();
    }

    public String getLeading() {
        return leading;
    }

    public SearchBundle.SearchPriority getSearchPriority() {
        return searchPriority;
    }

    /**
     * Throws NullPointerException when no priority has been set.
     */
    public String getSearchPriorityString() {
        return searchPriority.getLabel();
    }

    public String getTranslationProvider() {
        return translationProvider;
    }

    public String getValue() {
        return value;
    }

    public AutoCompleteSuggestion prepend(String s) {
        this.display = s + this.display;
        this.value = s + this.value;
        return this;
    }

    public void setConceptCode(String conceptCode) {
        this.conceptCode = conceptCode;
    }

    /**
     * Any non-empty prefix gets a trailing space. For example, "Adult" becomes "Adult ", and with
     * display "fever" value becomes "Adult fever".
     */
    public void setLeading(String leading) {
        if("".equals(leading)) {
            this.leading = leading;
        } else {
            this.leading = leading + " ";
        }
        // setLeading also sets the value
        this.value = this.leading + this.display;
    }

    public void setSearchPriority(SearchBundle.SearchPriority searchPriority) {
        this.searchPriority = searchPriority;
    }

    public void setSearchPriorityFromDbVal(String dbVal) throws IllegalArgumentException {
        String normalized = dbVal;
        if(normalized==null) {
            normalized = "";
        }
        normalized = normalized.toUpperCase();
        normalized = normalized.trim();
        if("".equals(normalized)) {
            searchPriority = SearchBundle.SearchPriority.ALL;
        } else if("A".equals(normalized)) {
            searchPriority = SearchBundle.SearchPriority.ADULT;
        } else if("P".equals(normalized)) {
            searchPriority = SearchBundle.SearchPriority.PEDIATRIC;
        } else if("I".equals(normalized)) {
            searchPriority = SearchBundle.SearchPriority.PATIENT;
        } else {
            throw new IllegalArgumentException("Unrecognized topic priority '"+dbVal+"' in autocomplete database");
        }
    }

    @Override
    public String toString() {
        return getFullDisplayTerm();
    }

}
