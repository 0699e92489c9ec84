package com.renmevan.microservice.profile.model;

import com.renmevan.microservice.profile.model.event.AbstractEvent;
import com.renmevan.microservice.profile.model.state.UserGlobalEventTypeSyncStates;

import java.util.Collection;

/**
 * Container object containing the incremental updates used to bring a clients profile into sync.
 */
public class IncrementalUpdate {

    /**
     * The list of profile events.
     */
    private final Collection<AbstractEvent> events;

    /**
     * The global per-event-type sync states of the user.
     */
    private final UserGlobalEventTypeSyncStates globalSyncStates;

    /**
     * Both arguments are stored as passed, not copied, so later changes to the caller's collection
     * show in getEvents. Neither is checked for null.
     */
    public IncrementalUpdate(final Collection<AbstractEvent> events, final UserGlobalEventTypeSyncStates globalSyncStates) {
        this.events = events;
        this.globalSyncStates = globalSyncStates;
    }

    public Collection<AbstractEvent> getEvents() {
        return events;
    }

    public UserGlobalEventTypeSyncStates getGlobalSyncStates() {
        return globalSyncStates;

    }

    @Override
    public String toString() {
        return "IncrementalUpdate [events=" + events + ", globalSyncStates=" + globalSyncStates + "]";
    }
}
