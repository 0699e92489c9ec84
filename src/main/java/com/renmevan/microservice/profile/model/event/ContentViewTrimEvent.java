/*
 * Event holding just the inherited timestamp and device id, with no content metadata; constructors
 * forward to AbstractEvent and toString prefixes the class name.
 */
package com.renmevan.microservice.profile.model.event;

public class ContentViewTrimEvent extends AbstractEvent {

    public ContentViewTrimEvent() {
        super();
    }


    public ContentViewTrimEvent(long eventTimestamp, String deviceId) {
        super( eventTimestamp, deviceId );
    }


    public ContentViewTrimEvent(long eventTimestamp) {
        super( eventTimestamp );
    }


    @Override
    public String toString() {
        return "ContentViewTrimEvent [" + super.toString() + "]";
    }

}
