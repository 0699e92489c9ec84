/*
 * Mutable pair of a user id and a ContentViewAddEvent, with no logic of its own; neither
 * constructor nor setter rejects null.
 */
package com.renmevan.microservice.profile.model.action;

import com.renmevan.microservice.profile.model.event.ContentViewAddEvent;

/**
 * A content view by a user, to be added to that user's history.
 */
public class ContentViewAddition {

    private String utdId;
    private ContentViewAddEvent event;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public ContentViewAddition() {

    }

    public ContentViewAddition(String utdId, ContentViewAddEvent event) {
        this.utdId = utdId;
        this.event = event;
    }

    public ContentViewAddEvent getEvent() {
        return this.event;
    }

    public String getUtdId() {
        return this.utdId;
    }

    public void setEvent(ContentViewAddEvent event) {
        this.event = event;
    }

    public void setUtdId(String utdId) {
        this.utdId = utdId;
    }

    @Override
    public String toString() {
        // A null field shows as "null"; otherwise the event's own toString is used.
        return "ContentViewAddition [utdId=" + this.utdId + ", event=" + this.event + "]";
    }
}
