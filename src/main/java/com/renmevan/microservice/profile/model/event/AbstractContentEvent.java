/*
 * Base for events about one piece of content: it adds a ContentMetadata to the timestamp and
 * device id that AbstractEvent keeps, and its constructors pass those two values up before storing
 * the metadata.
 */
package com.renmevan.microservice.profile.model.event;

public abstract class AbstractContentEvent extends AbstractEvent {

    protected ContentMetadata contentMetadata;


    public AbstractContentEvent() {
        super();
    }


    public AbstractContentEvent(ContentMetadata contentMetadata, long eventTimestamp) {
        super( eventTimestamp );
        this.contentMetadata = contentMetadata;
    }


    public AbstractContentEvent(ContentMetadata contentMetadata, long eventTimestamp, String deviceId) {
        super( eventTimestamp, deviceId );
        this.contentMetadata = contentMetadata;
    }


    public ContentMetadata getContentMetadata() {
        return this.contentMetadata;
    }


    public void setContentMetadata(ContentMetadata contentMetadata) {
        this.contentMetadata = contentMetadata;
    }


    @Override
    public String toString() {
        // Metadata comes before the parent's text, so a bookmark prints its id fields, then
        // cM=..., then eTs and dev.
        return "cM=" + this.contentMetadata + ", " + super.toString();
    }

}
