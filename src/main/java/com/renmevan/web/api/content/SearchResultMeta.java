/*
 * Holds a search hit's rank, nested under a SearchResult as its meta object.
 */
package com.renmevan.web.api.content;

public class SearchResultMeta {
    private int searchRank;

    public int getSearchRank() {
        return searchRank;
    }

    public void setSearchRank(int searchRank) {
        this.searchRank = searchRank;
    }
}
