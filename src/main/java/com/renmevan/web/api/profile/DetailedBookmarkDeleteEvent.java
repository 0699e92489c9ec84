/*
 * A bookmark-delete event that also carries a display title, built by copying an existing
 * BookmarkDeleteEvent and adding that title.
 */
package com.renmevan.web.api.profile;

import com.renmevan.microservice.profile.model.event.BookmarkDeleteEvent;

public class DetailedBookmarkDeleteEvent extends BookmarkDeleteEvent
{

    private String title;

    /**
     * Leaves title null until setTitle is called.
     */
    public DetailedBookmarkDeleteEvent()
    {
        super();
    }

    public DetailedBookmarkDeleteEvent(String title, BookmarkDeleteEvent bookmarkDeleteEvent)
    {
        super(bookmarkDeleteEvent.getContentMetadata(), bookmarkDeleteEvent.getEventTimestamp(), bookmarkDeleteEvent.getDeviceId(), bookmarkDeleteEvent.getId(), bookmarkDeleteEvent.getParentId());
        this.title = title;
        this.setEventDebug(bookmarkDeleteEvent.getEventDebug());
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
        return "DetailedBookmarkDeleteEvent [title=" + title + super.toString() + "]";
    }

}
