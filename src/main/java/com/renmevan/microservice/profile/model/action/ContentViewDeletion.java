/*
 * Mutable pair of a user id and a ContentViewDeleteEvent, with no logic of its own; neither
 * constructor nor setter rejects null.
 */
package com.renmevan.microservice.profile.model.action;

import com.renmevan.microservice.profile.model.event.ContentViewDeleteEvent;

/**
 * One content view removed from a user's history.
 */
public class ContentViewDeletion {

    private String utdId;
    private ContentViewDeleteEvent event;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public ContentViewDeletion() {

    }

    public ContentViewDeletion(String utdId, ContentViewDeleteEvent event) {
        this.utdId = utdId;
        this.event = event;
    }

    public ContentViewDeleteEvent getEvent() {
        return this.event;
    }

    public String getUtdId() {
        return this.utdId;
    }

    public void setEvent(ContentViewDeleteEvent event) {
        this.event = event;
    }

    public void setUtdId(String utdId) {
        this.utdId = utdId;
    }

    @Override
    public String toString() {
        // A null field shows as "null"; otherwise the event's own toString is used.
        return "ContentViewDeletion [utdId=" + this.utdId + ", event=" + this.event + "]";
    }
}
