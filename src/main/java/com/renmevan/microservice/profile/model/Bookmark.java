/*
 * Models a bookmark as inherited content identity plus its own id, an optional parent bookmark id,
 * and created and modified times. An instance comes either from the no-arg constructor plus
 * setters, or from the nested Builder. The Builder requires the content metadata, id and creation
 * time up front, and the Bookmark constructor copies the four content fields out of that metadata
 * into the superclass. Unless the Builder's modified call overrides it, modified starts equal to
 * the creation time.
 */
package com.renmevan.microservice.profile.model;

import com.renmevan.microservice.core.validation.annotation.CoreNotBlank;
import com.renmevan.microservice.core.validation.annotation.CoreRange;
import com.renmevan.microservice.profile.model.event.ContentMetadata;

/**
 * Model class that represents a Bookmark. Bookmarks also have 'id' and 'parentId' values for organizational purposes.
 */
public class Bookmark extends AbstractContent {

    /**
     * The id of the bookmark
     */
    @CoreNotBlank(name = "id")
    private String id;

    /**
     * The parent bookmark id of the bookmark, if one exists.
     */
    private String parentId;

    /**
     * The create time of the bookmark
     */
    @CoreRange(min = 0, max = Long.MAX_VALUE, name = "created")
    private long created;

    /**
     * The modified time of the bookmark
     */
    @CoreRange(min = 0, max = Long.MAX_VALUE, name = "modified")
    private long modified;

    public Bookmark() {
        super();
    }

    /**
     * Construct this object via the {@link Builder}.
     */
    public Bookmark(final Builder builder) {
        // Reads all four content fields through the builder's metadata, so a null contentMetadata
        // throws NullPointerException here, before any bookmark field is set.
        super(builder.contentMetadata.getContentId(),
                builder.contentMetadata.getLanguageCode(),
                builder.contentMetadata.getContentVersion(),
                builder.contentMetadata.getContentType());

        id = builder.id;
        // Stays null when the builder's parentId method was never called, which is how the absence
        // of a parent is represented.
        parentId = builder.parentId;
        created = builder.created;
        modified = builder.modified;
    }

    public long getCreated() {
        return created;
    }

    public String getId() {
        return id;
    }

    public long getModified() {
        return modified;
    }

    public String getParentId() {
        return parentId;
    }

    public void setCreated(final long created) {
        this.created = created;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setModified(final long modified) {
        this.modified = modified;
    }

    public void setParentId(final String parentId) {
        this.parentId = parentId;
    }

    @Override
    public String toString() {
        return "Bookmark [" + super.toString() + ", id=" + id + ", parentId=" + parentId + ", created=" + created
                + ", modified=" + modified + "]";
    }

    /**
     * Each build call creates a new Bookmark from the builder's current fields, so one builder can
     * produce several bookmarks.
     */
    public static class Builder {
        private ContentMetadata contentMetadata;
        private String id;
        private long created;
        private long modified;
        private String parentId;

        public Builder(final ContentMetadata contentMetadata, final String id, final long created) {
            this.contentMetadata = contentMetadata;
            this.id = id;
            this.created = created;
            // Defaults modified to created, so a bookmark built without calling modified reports
            // both times equal; for example, created 1000 gives modified 1000.
            this.modified = created;
        }

        public Bookmark build() {
            return new Bookmark(this);
        }

        /**
         * Returns this builder so calls chain, e.g. new Builder(meta, "b1",
         * 1000).modified(2000).parentId("p").build().
         */
        public Builder modified(final long modified) {
            this.modified = modified;
            return this;
        }

        public Builder parentId(final String parentId) {
            this.parentId = parentId;
            return this;
        }
    }
}
