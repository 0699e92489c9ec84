/*
 * A bookmark-add event that also carries a display title, built from an existing BookmarkAddEvent
 * plus that title.
 */
package com.renmevan.web.api.profile;

import com.renmevan.microservice.profile.model.event.BookmarkAddEvent;

public class DetailedBookmarkAddEvent extends BookmarkAddEvent
{

    private String title;

    /**
     * Leaves title null until setTitle is called.
     */
    public DetailedBookmarkAddEvent()
    {
        super();
    }

    public DetailedBookmarkAddEvent(String title, BookmarkAddEvent bookmarkAddEvent)
    {
        super(bookmarkAddEvent.getContentMetadata(), bookmarkAddEvent.getEventTimestamp(), bookmarkAddEvent.getDeviceId(), bookmarkAddEvent.getId(), bookmarkAddEvent.getParentId());
        this.title = title;
        this.setEventDebug(bookmarkAddEvent.getEventDebug());
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public String toString()
    {
        return "DetailedBookmarkAddEvent [title=" + title + super.toString() + "]";
    }

}
