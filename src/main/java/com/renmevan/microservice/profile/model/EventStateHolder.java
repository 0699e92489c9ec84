package com.renmevan.microservice.profile.model;

import com.renmevan.microservice.profile.model.event.AbstractEvent;

import java.util.Collections;
import java.util.List;

/**
 * Container returned from most requests. Stores in-flight events and the sync state for a customer/profile.
 */
public class EventStateHolder {

    /**
     * The list of in-flight events.
     */
    private List<AbstractEvent> events;

    /**
     * The up-to-date version/sync state of the profile.
     */
    private String syncState;

    public EventStateHolder() {

    }

    public EventStateHolder(final List<AbstractEvent> events, final String syncState) {
        this.events = events;
        this.syncState = syncState;
    }

    /**
     * A null list is replaced by Collections.emptyList(), which is immutable. Adding to the result
     * throws UnsupportedOperationException until setEvents supplies a list.
     */
    public List<AbstractEvent> getEvents() {
        if (events == null) {
            events = Collections.emptyList();
        }

        return events;
    }

    public String getSyncState() {
        return syncState;
    }

    public void setEvents(final List<AbstractEvent> events) {
        this.events = events;
    }

    public void setSyncState(final String syncState) {
        this.syncState = syncState;
    }

    @Override
    public String toString() {
        // Reads the field directly, so it prints null if getEvents has not been called yet.
        return "EventStateHolder [events=" + events + ", syncState=" + syncState + "]";
    }
}
