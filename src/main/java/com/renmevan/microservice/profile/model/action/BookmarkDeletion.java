/*
 * Mutable pair of a user id and a BookmarkDeleteEvent, with no logic of its own; neither
 * constructor nor setter rejects null.
 */
package com.renmevan.microservice.profile.model.action;

import com.renmevan.microservice.profile.model.event.BookmarkDeleteEvent;

/**
 * A bookmark removed by a user, to be applied to that user's profile.
 */
public class BookmarkDeletion {

    private String utdId;
    private BookmarkDeleteEvent event;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public BookmarkDeletion() {

    }

    public BookmarkDeletion(String utdId, BookmarkDeleteEvent event) {
        this.utdId = utdId;
        this.event = event;
    }

    public BookmarkDeleteEvent getEvent() {
        return this.event;
    }

    public String getUtdId() {
        return this.utdId;
    }

    public void setEvent(BookmarkDeleteEvent event) {
        this.event = event;
    }

    public void setUtdId(String utdId) {
        this.utdId = utdId;
    }

    @Override
    public String toString() {
        // A null field shows as "null"; otherwise the event's own toString is used.
        return "BookmarkDeletion [utdId=" + this.utdId + ", event=" + this.event + "]";
    }
}
