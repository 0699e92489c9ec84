/*
 * Mutable pair of a user id and a BookmarkAddEvent, with no checks or logic of its own; either
 * field may be null.
 */
package com.renmevan.microservice.profile.model.action;

import com.renmevan.microservice.profile.model.event.BookmarkAddEvent;

/**
 * A bookmark added by a user, to be applied to that user's profile.
 */
public class BookmarkAddition {

    private String utdId;
    private BookmarkAddEvent event;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public BookmarkAddition() {

    }

    public BookmarkAddition(String utdId, BookmarkAddEvent event) {
        this.utdId = utdId;
        this.event = event;
    }

    public BookmarkAddEvent getEvent() {
        return this.event;
    }

    public String getUtdId() {
        return this.utdId;
    }

    public void setEvent(BookmarkAddEvent event) {
        this.event = event;
    }

    public void setUtdId(String utdId) {
        this.utdId = utdId;
    }

    @Override
    public String toString() {
        // Concatenation turns a null field into the text "null" and otherwise uses the event's own
        // toString.
        return "BookmarkAddition [utdId=" + this.utdId + ", event=" + this.event + "]";
    }
}
