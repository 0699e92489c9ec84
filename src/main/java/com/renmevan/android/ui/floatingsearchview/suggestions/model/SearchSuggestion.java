package com.renmevan.android.ui.floatingsearchview.suggestions.model;

import android.os.Parcelable;

import com.renmevan.android.search.SearchSuggestionType;
import com.renmevan.web.api.content.ItemInfo;

/**
 * One row of the search bar's suggestion list.
 */
public interface SearchSuggestion extends Parcelable {

    /**
     * The text of the row; may hold HTML entities (e.g. &amp;#160; indents).
     */
    String getBody();

    SearchSuggestionType getSearchSuggestionType();

    /**
     * Whether this row starts a group of rows of its kind (a gap is left above it).
     */
    boolean isFirst();

    void setFirst(boolean first);

    String getLanguageCode();

    /**
     * The topic or graphic the row opens, if any.
     */
    ItemInfo getItemInfo();

    boolean hasNewNarrative();
}
