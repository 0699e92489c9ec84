/*
 * Content event adding no fields of its own: constructors forward metadata, timestamp and an
 * optional device id to AbstractContentEvent, and toString only wraps the inherited text.
 */
package com.renmevan.microservice.profile.model.event;

public class ContentViewDeleteEvent extends AbstractContentEvent {

    public ContentViewDeleteEvent() {
        super();
    }


    public ContentViewDeleteEvent(ContentMetadata contentMetadata, long eventTimestamp, String deviceId) {
        super( contentMetadata,
               eventTimestamp,
               deviceId );
    }


    public ContentViewDeleteEvent(ContentMetadata contentMetadata, long eventTimestamp) {
        super( contentMetadata,
               eventTimestamp );
    }


    @Override
    public String toString() {
        return "ContentViewDeleteEvent [" + super.toString() + "]";
    }
}
