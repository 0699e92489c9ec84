/*
 * A content-view event that also carries a display title, built by copying an existing
 * ContentViewAddEvent and adding that title.
 */
package com.renmevan.web.api.profile;

import com.renmevan.microservice.profile.model.event.ContentViewAddEvent;

public class DetailedContentViewAddEvent extends ContentViewAddEvent
{
    private String title;

    public DetailedContentViewAddEvent()
    {
        super();
    }

    public DetailedContentViewAddEvent(String title, ContentViewAddEvent event)
    {
        // Unlike the bookmark events, the parent constructor here takes only metadata, timestamp
        // and device id.
        super(event.getContentMetadata(), event.getEventTimestamp(), event.getDeviceId());
        this.title = title;
        // Debug data is not a constructor argument, so it is copied with the setter.
        this.setEventDebug(event.getEventDebug());
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(final String title)
    {
        this.title = title;
    }

    @Override
    public String toString()
    {
        return "DetailedContentViewAddEvent [title=" + title + ", " + super.toString() + "]";
    }
}
