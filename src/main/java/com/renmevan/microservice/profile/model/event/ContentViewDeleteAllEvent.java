/*
 * Event with no content metadata, only the inherited timestamp and device id; its constructors
 * pass those to AbstractEvent, and toString wraps the parent's text in the class name.
 */
package com.renmevan.microservice.profile.model.event;

public class ContentViewDeleteAllEvent extends AbstractEvent {

    public ContentViewDeleteAllEvent() {
        super();
    }


    public ContentViewDeleteAllEvent(long eventTimestamp, String deviceId) {
        super( eventTimestamp, deviceId );
    }


    public ContentViewDeleteAllEvent(long eventTimestamp) {
        super( eventTimestamp );
    }


    @Override
    public String toString() {
        return "ContentViewDeleteAllEvent [" + super.toString() + "]";
    }

}
