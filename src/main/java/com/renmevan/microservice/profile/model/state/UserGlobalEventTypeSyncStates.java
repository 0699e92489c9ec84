/*
 * Indexes sync states for one utdId by web farm, then by event type. addOrUpdateSyncState files a
 * state under its own farm and event type, creating the farm holder on first use, and getSyncState
 * reads it back along the same path. getHistoryGapQuantity totals HISTORY gap ranges over all
 * farms. @JsonIgnore keeps the derived getters out of Jackson output.
 */
package com.renmevan.microservice.profile.model.state;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class UserGlobalEventTypeSyncStates {

    private Map<WebFarm, UserWebFarmEventTypeSyncStates> userGlobalEventTypeSyncStates;

    private String utdId;

    public UserGlobalEventTypeSyncStates() {
        userGlobalEventTypeSyncStates = new HashMap();
    }

    /**
     * Copies the given map into a new HashMap, but the farm holders inside stay shared with the
     * caller; a null map throws NullPointerException.
     */
    public UserGlobalEventTypeSyncStates(String utdId, Map<WebFarm, UserWebFarmEventTypeSyncStates> userGlobalEventTypeSyncStates) {
        this.utdId = utdId;
        this.userGlobalEventTypeSyncStates = new HashMap(userGlobalEventTypeSyncStates);
    }

    public UserGlobalEventTypeSyncStates(String utdId) {
        super();
        this.utdId = utdId;
        userGlobalEventTypeSyncStates = new HashMap();
    }

    public UserWebFarmEventTypeSyncState addOrUpdateSyncState(UserWebFarmEventTypeSyncState userWebFarmEventTypeSyncState) {

        UserWebFarmEventTypeSyncStates userWebFarmEventTypeSyncStates;
        userWebFarmEventTypeSyncStates = userGlobalEventTypeSyncStates.get(userWebFarmEventTypeSyncState.getWebFarm());
        if (userWebFarmEventTypeSyncStates == null) {

            // The new holder takes its utdId from the incoming state, not from this object.
            userWebFarmEventTypeSyncStates = new UserWebFarmEventTypeSyncStates(userWebFarmEventTypeSyncState.getUtdId(), userWebFarmEventTypeSyncState.getWebFarm(),
                new HashMap());
            userGlobalEventTypeSyncStates.put(userWebFarmEventTypeSyncState.getWebFarm(), userWebFarmEventTypeSyncStates);
        }

        // HashMap.put replaces any state already stored for this event type and returns it, so the
        // result is the previous state, or null on first insert.
        return userWebFarmEventTypeSyncStates.getUserWebFarmEventTypeSyncStates().put(userWebFarmEventTypeSyncState.getEventType(), userWebFarmEventTypeSyncState);
    }

    @JsonIgnore
    public int getHistoryGapQuantity() {

        int result = 0;

        Collection<WebFarm> webFarms = getWebFarmsWithSynchronizedEvents();
        Collection<UserWebFarmEventTypeSyncState> userWebFarmEventTypeSyncStates = new ArrayList();
        UserWebFarmEventTypeSyncState userWebFarmEventTypeSyncState;

        for (WebFarm webFarm : webFarms) {

            userWebFarmEventTypeSyncState = getSyncState(webFarm, EventType.HISTORY);
            if (userWebFarmEventTypeSyncState != null) {
                userWebFarmEventTypeSyncStates.add(userWebFarmEventTypeSyncState);
            }
        }

        for (UserWebFarmEventTypeSyncState state : userWebFarmEventTypeSyncStates) {

            // Counts Gap ranges, not sequence numbers: gaps 5-7 and 9 add 2, not 4. A null gap
            // list becomes empty here and adds 0.
            result += state.getMissingSequenceNumbers().size();
        }

        return result;
    }

    @JsonIgnore
    public UserWebFarmEventTypeSyncState getSyncState(WebFarm webFarm, EventType eventType) {

        UserWebFarmEventTypeSyncStates findEventTypeSyncStates = userGlobalEventTypeSyncStates.get(webFarm);

        // Null both when the farm has no holder and, below, when the holder lacks the event type.
        if (findEventTypeSyncStates == null) {
            return null;
        }

        return findEventTypeSyncStates.getUserWebFarmEventTypeSyncStates().get(eventType);
    }

    /**
     * Returns the live map, so changes made through it alter this object.
     */
    public Map<WebFarm, UserWebFarmEventTypeSyncStates> getUserGlobalEventTypeSyncStates() {
        return userGlobalEventTypeSyncStates;
    }

    @JsonIgnore
    public UserWebFarmEventTypeSyncStates getUserWebFarmEventTypeSyncStates(WebFarm webFarm) {
        return userGlobalEventTypeSyncStates.get(webFarm);
    }

    public String getUtdId() {
        return utdId;
    }

    @JsonIgnore
    public Collection<WebFarm> getWebFarmsWithSynchronizedEvents() {
        return new ArrayList(userGlobalEventTypeSyncStates.keySet());
    }

    @Override
    public String toString() {
        return "UserGlobalEventTypeSyncStates [utdId=" + utdId + ", userGlobalEventTypeSyncStates=" + userGlobalEventTypeSyncStates + "]";
    }
}
