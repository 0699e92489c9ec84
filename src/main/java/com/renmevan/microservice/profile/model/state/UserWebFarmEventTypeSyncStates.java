/*
 * Holds, for one utdId and web farm, the sync state of each event type in a map keyed by
 * EventType. UserGlobalEventTypeSyncStates writes into this map through its getter, so that getter
 * must return the live map, not a copy.
 */
package com.renmevan.microservice.profile.model.state;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class UserWebFarmEventTypeSyncStates {

    // key is an EventType; the value is the sync state for that event type
    private Map<EventType, UserWebFarmEventTypeSyncState> userWebFarmEventTypeSyncStates;

    private String utdId;
    private WebFarm webFarm;

    public UserWebFarmEventTypeSyncStates() {
        this.userWebFarmEventTypeSyncStates = new HashMap();
    }

    public UserWebFarmEventTypeSyncStates(String utdId, WebFarm webFarm, Map<EventType, UserWebFarmEventTypeSyncState> userWebFarmEventTypeSyncStates) {
        this.utdId = utdId;
        this.webFarm = webFarm;
        // Copies the map shallowly: the state objects stay shared with the caller.
        this.userWebFarmEventTypeSyncStates = new HashMap(userWebFarmEventTypeSyncStates);
    }

    /**
     * Reads the source's fields directly; the new map holds the same state objects.
     */
    public UserWebFarmEventTypeSyncStates(UserWebFarmEventTypeSyncStates userWebFarmEventTypeSyncStates) {
        this.utdId = userWebFarmEventTypeSyncStates.utdId;
        this.webFarm = userWebFarmEventTypeSyncStates.webFarm;
        this.userWebFarmEventTypeSyncStates = new HashMap(userWebFarmEventTypeSyncStates.getUserWebFarmEventTypeSyncStates());
    }

    @JsonIgnore
    public Collection<EventType> getSynchronizedEventTypes() {
        // A copy of the key set; changing it leaves the map alone.
        return new ArrayList(userWebFarmEventTypeSyncStates.keySet());
    }

    @JsonIgnore
    public UserWebFarmEventTypeSyncState getUserWebFarmEventTypeSyncState(EventType eventType) {
        // Null when no state exists for the event type.
        return userWebFarmEventTypeSyncStates.get(eventType);
    }

    public Map<EventType, UserWebFarmEventTypeSyncState> getUserWebFarmEventTypeSyncStates() {
        return userWebFarmEventTypeSyncStates;
    }

    public String getUtdId() {
        return utdId;
    }

    public WebFarm getWebFarm() {
        return webFarm;
    }

    @Override
    public String toString() {
        return "UserWebFarmEventTypeSyncStates [utdId=" + utdId + ", webFarm=" + webFarm + ", userEventTypeSyncStates=" + userWebFarmEventTypeSyncStates + "]";
    }

}
