/*
 * Holds the four string fields that identify a piece of content (id, language code, version and
 * type) and that Bookmark and HistoryItem both inherit. Each field carries a CoreNotBlank marker
 * under its own name, but the class itself checks nothing: constructors and setters store null or
 * blank values exactly as given.
 */
package com.renmevan.microservice.profile.model;

import com.renmevan.microservice.core.validation.annotation.CoreNotBlank;

/**
 * Parent class for features managing some kind of content.
 */
public abstract class AbstractContent {

    /**
     * The id of the content.
     */
    @CoreNotBlank(name = "contentId")
    private String contentId;

    /**
     * The language code of the content.
     */
    @CoreNotBlank(name = "languageCode")
    private String languageCode;

    /**
     * The version of the content.
     */
    @CoreNotBlank(name = "contentVersion")
    private String contentVersion;

    /**
     * The type of content.
     */
    @CoreNotBlank(name = "contentType")
    private String contentType;

    /**
     * Leaves all four fields null until the setters fill them.
     */
    public AbstractContent() {

    }

    /**
     * All four parameters are strings taken by position, so swapped arguments still compile;
     * Bookmark passes values from ContentMetadata in this same order.
     */
    public AbstractContent(final String contentId, final String languageCode, final String contentVersion, final String contentType) {
        this.contentId = contentId;
        this.languageCode = languageCode;
        this.contentVersion = contentVersion;
        this.contentType = contentType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentVersion() {
        return contentVersion;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setContentId(final String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    public void setContentVersion(final String contentVersion) {
        this.contentVersion = contentVersion;
    }

    public void setLanguageCode(final String languageCode) {
        this.languageCode = languageCode;
    }

    @Override
    public String toString() {
        // Gives only the shared part of a subclass's text, with no class name or brackets, e.g.
        // "contentId=a, languageCode=en, contentVersion=1, contentType=t"; Bookmark wraps it in
        // its own prefix.
        return "contentId=" + contentId
                + ", languageCode=" + languageCode
                + ", contentVersion=" + contentVersion
                + ", contentType=" + contentType;
    }
}
