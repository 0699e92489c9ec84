/*
 * Mutable pair of a user id and a ContentViewDeleteAllEvent, with no logic of its own; neither
 * constructor nor setter rejects null, so a missing id passes through.
 */
package com.renmevan.microservice.profile.model.action;

import com.renmevan.microservice.profile.model.event.ContentViewDeleteAllEvent;

/**
 * All content views removed from a user's history.
 */
public class ContentViewFullDeletion {

    private String utdId;
    private ContentViewDeleteAllEvent event;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public ContentViewFullDeletion() {

    }

    public ContentViewFullDeletion(String utdId, ContentViewDeleteAllEvent event) {
        this.utdId = utdId;
        this.event = event;
    }

    public ContentViewDeleteAllEvent getEvent() {
        return this.event;
    }

    public String getUtdId() {
        return this.utdId;
    }

    public void setEvent(ContentViewDeleteAllEvent event) {
        this.event = event;
    }

    public void setUtdId(String utdId) {
        this.utdId = utdId;
    }

    @Override
    public String toString() {
        // A null field shows as "null"; otherwise the event's own toString is used.
        return "ContentViewFullDeletion [utdId=" + this.utdId + ", event=" + this.event + "]";
    }
}
