/*
 * Root of the event hierarchy, holding the timestamp, device id and optional debug data that every
 * event class here inherits. The Jackson annotations make reading polymorphic: the "type" property
 * in JSON picks one of seven registered concrete classes. The timestamp carries a CoreRange
 * constraint, and toString adds debug output only when debug data is set.
 */
package com.renmevan.microservice.profile.model.event;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.renmevan.microservice.core.validation.annotation.CoreRange;

/**
 * Jackson writes the subtype's registered name into "type" and reads it back to choose the class,
 * e.g. {"type":"contentViewTrimEvent",...} becomes a ContentViewTrimEvent; a new event class must
 * be listed here to be read by name.
 */
@JsonTypeInfo( use = JsonTypeInfo.Id.NAME,
               include = JsonTypeInfo.As.PROPERTY,
               property = "type" )
@JsonSubTypes( value = {
    @JsonSubTypes.Type(name = "bookmarkAddEvent",          value = BookmarkAddEvent.class), @JsonSubTypes.Type(name = "bookmarkDeleteEvent", value = BookmarkDeleteEvent.class), @JsonSubTypes.Type(name = "bookmarkUpdateEvent", value = BookmarkUpdateEvent.class),
    @JsonSubTypes.Type(name = "contentViewAddEvent",       value = ContentViewAddEvent.class),
    @JsonSubTypes.Type(name = "contentViewDeleteAllEvent", value = ContentViewDeleteAllEvent.class), @JsonSubTypes.Type(name = "contentViewDeleteEvent", value = ContentViewDeleteEvent.class), @JsonSubTypes.Type(name = "contentViewTrimEvent", value = ContentViewTrimEvent.class)
} )
public abstract class AbstractEvent {

    private EventDebug eventDebug;

    // The range starts at 1, so an event left with the default 0 falls outside it, as do negative
    // values.
    @CoreRange(
        min = 1,
        max = Long.MAX_VALUE,
        name = "event.timestamp"
    )
    protected long     eventTimestamp;

    private String     deviceId;


    public AbstractEvent() {
        super();
    }


    public AbstractEvent(long eventTimestamp) {
        super();
        this.eventTimestamp = eventTimestamp;
    }


    public AbstractEvent(long eventTimestamp, String deviceId) {
        super();
        this.eventTimestamp = eventTimestamp;
        this.deviceId = deviceId;
    }


    public String getDeviceId() {
        return this.deviceId;
    }


    public EventDebug getEventDebug() {
        return this.eventDebug;
    }


    public long getEventTimestamp() {
        return this.eventTimestamp;
    }


    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public void setEventDebug(EventDebug eventDebug) {
        this.eventDebug = eventDebug;
    }


    public void setEventTimestamp(long eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }


    @Override
    public String toString() {
        // Debug data is optional, so it is appended only when set; otherwise the text ends with
        // the device id.
        if (this.eventDebug != null) {
            return "eTs=" + this.eventTimestamp + ", dev=" + this.deviceId + ", debug=" + this.eventDebug;
        } else {
            return "eTs=" + this.eventTimestamp + ", dev=" + this.deviceId;
        }
    }

}
