/*
 * A serializable container that groups a user's detailed bookmarks, detailed history,
 * frequently-viewed tracker and sync state string. Each setter stores the reference it is given
 * and each getter returns that same reference. Every field stays null until its setter is called.
 */
package com.renmevan.web.api.profile;

import java.io.Serializable;
import java.util.List;

public class ProfileBundle implements Serializable
{
    private List<DetailedBookmarkItem> bookmarks;
    
    /**
     * Holds the tracker object itself, so views added to it later still show through this bundle.
     */
    private FrequentlyViewedTracker frequentlyViewedTracker;
    
    private List<DetailedHistoryItem> history;
    
    private String syncState;

    public List<DetailedBookmarkItem> getBookmarks()
    {
        return bookmarks;
    }
    
    public FrequentlyViewedTracker getFrequentlyViewedTracker()
    {
        return frequentlyViewedTracker;
    }

    public List<DetailedHistoryItem> getHistory()
    {
        return history;
    }
    
    public String getSyncState()
    {
        return syncState;
    }

    public void setBookmarks(List<DetailedBookmarkItem> bookmarks)
    {
        this.bookmarks = bookmarks;
    }
    
    public void setFrequentlyViewedTracker(FrequentlyViewedTracker frequentlyViewedTracker)
    {
        this.frequentlyViewedTracker = frequentlyViewedTracker;
    }

    public void setHistory(List<DetailedHistoryItem> history)
    {
        // The list is kept by reference, so changes the caller makes to it afterwards show through
        // getHistory.
        this.history = history;
    }
    
    public void setSyncState(String syncState)
    {
        this.syncState = syncState;
    }
}
