/*
 * Content event holding a bookmark id that must not be blank plus an optional parent id. Shorter
 * constructors forward to the five-argument one with null for the missing device id and parent id.
 */
package com.renmevan.microservice.profile.model.event;

import com.renmevan.microservice.core.validation.annotation.CoreNotBlank;

public class BookmarkUpdateEvent extends AbstractContentEvent {

    /**
     * Failures on this field are reported under the name "id"; parentId may be null or blank.
     */
    @CoreNotBlank(
        name = "id"
    )
    private String id;
    private String parentId;


    public BookmarkUpdateEvent() {
        super();
    }


    public BookmarkUpdateEvent(ContentMetadata contentMetadata, long eventTimestamp, String id) {
        // Here deviceId and parentId are both null.
        this( contentMetadata,
              eventTimestamp,
              null,
              id,
              null );
    }


    public BookmarkUpdateEvent(ContentMetadata contentMetadata, long eventTimestamp, String deviceId, String id) {
        this( contentMetadata,
              eventTimestamp,
              deviceId,
              id,
              null );
    }


    /**
     * Only constructor invoking super; the other argument-taking constructors reach it through
     * this(...).
     */
    public BookmarkUpdateEvent(ContentMetadata contentMetadata, long eventTimestamp, String deviceId, String id, String parentId) {
        super( contentMetadata,
               eventTimestamp,
               deviceId );
        this.id = id;
        this.parentId = parentId;
    }


    public String getId() {
        return this.id;
    }


    public String getParentId() {
        return this.parentId;
    }


    public void setId(String id) {
        this.id = id;
    }


    public void setParentId(String parentId) {
        this.parentId = parentId;
    }


    @Override
    public String toString() {
        return "BookmarkUpdateEvent [id=" + this.id + ", pId=" + this.parentId + ", " + super.toString() + "]";
    }

}
