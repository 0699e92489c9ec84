/*
 * Container for a list of AbstractEvent objects.
 */
package com.renmevan.microservice.profile.model.event;

import java.util.Collections;
import java.util.List;

public class EventHolder {

    private List<AbstractEvent> events;


    public List<AbstractEvent> getEvents() {
        // An unset list becomes an immutable empty list, so callers can loop without null checks
        // but cannot add to it; toString prints null until this runs.
        if (this.events == null) {
            this.events = Collections.emptyList();
        }
        return this.events;
    }


    public void setEvents(List<AbstractEvent> events) {
        this.events = events;
    }


    @Override
    public String toString() {
        return "EventHolder [events=" + this.events + "]";
    }
}
