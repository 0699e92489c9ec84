package com.renmevan.microservice.profile.model;

import com.renmevan.microservice.core.validation.annotation.CoreNotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Model object for a User Profile in the system. This profile contains the user's history and bookmarked content.
 */
public class UserProfile {

    /**
     * The list of bookmarks in this users profile.
     */
    @CoreNotNull(name = ProfileValidationConstants.BOOKMARKS)
    private List<Bookmark> bookmarks;

    /**
     * The list of content views in this users profile.
     */
    @CoreNotNull(name = ProfileValidationConstants.CONTENT_VIEWS)
    private List<HistoryItem> historyItems;

    /**
     * The most viewed content within this users profile.
     */
    @CoreNotNull(name = ProfileValidationConstants.MOST_VIEWED_CONTENT)
    private List<HistoryItem> mostViewedContent;

    /**
     * Leaves all three lists null until a getter or setter fills them.
     */
    public UserProfile() {

    }

    /**
     * The lists are stored as passed, not copied, so the caller and this profile share them.
     */
    public UserProfile(final List<Bookmark> bookmarks, final List<HistoryItem> historyItems, final List<HistoryItem> mostViewedContent) {
        this.bookmarks = bookmarks;
        this.historyItems = historyItems;
        this.mostViewedContent = mostViewedContent;
    }

    /**
     * Unlike EventStateHolder, a null list becomes a new ArrayList that is kept, so items added to
     * the returned list stay in the profile.
     */
    public List<Bookmark> getBookmarks() {
        if (bookmarks == null) {
            bookmarks = new ArrayList<>();
        }

        return bookmarks;
    }

    public List<HistoryItem> getHistoryItems() {
        if (historyItems == null) {
            historyItems = new ArrayList<>();
        }

        return historyItems;
    }

    public List<HistoryItem> getMostViewedContent() {
        if (mostViewedContent == null) {
            mostViewedContent = new ArrayList<>();
        }

        return mostViewedContent;
    }

    public void setBookmarks(final List<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
    }

    public void setHistoryItems(final List<HistoryItem> historyItems) {
        this.historyItems = historyItems;
    }

    public void setMostViewedContent(final List<HistoryItem> mostViewedContent) {
        this.mostViewedContent = mostViewedContent;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so unset lists print as null.
        return "UserProfile [bookmarks=" + bookmarks + ", historyItems=" + historyItems + ", mostViewedContent=" + mostViewedContent + "]";
    }
}
