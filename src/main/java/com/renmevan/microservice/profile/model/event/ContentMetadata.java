/*
 * Identifies the content an event concerns by id, language code, version, type and an optional
 * subtype. The four required fields carry CoreNotBlank constraints whose names are dotted paths
 * under event.contentMetadata, matching where this object sits inside an event, while the subtype
 * has none. The four-argument constructor delegates to the five-argument one with a null subtype,
 * and the no-argument constructor with setters allows bean-style filling.
 */
package com.renmevan.microservice.profile.model.event;

import com.renmevan.microservice.core.validation.annotation.CoreNotBlank;

public class ContentMetadata {

    /**
     * Constraint names are full paths so a report points at event.contentMetadata.contentId rather
     * than a bare field name.
     */
    @CoreNotBlank(
        name = "event.contentMetadata.contentId"
    )
    private String contentId;

    @CoreNotBlank(
        name = "event.contentMetadata.languageCode"
    )
    private String languageCode;

    @CoreNotBlank(
        name = "event.contentMetadata.contentVersion"
    )
    private String contentVersion;

    @CoreNotBlank(
        name = "event.contentMetadata.contentType"
    )
    private String contentType;
    /**
     * Optional: no constraint, and null whenever the four-argument constructor is used.
     */
    private String contentSubType;


    public ContentMetadata() {
        super();
    }


    public ContentMetadata(String contentId, String languageCode, String contentVersion, String contentType) {
        this( contentId,
              languageCode,
              contentVersion,
              contentType,
              null );
    }


    public ContentMetadata(String contentId, String languageCode, String contentVersion, String contentType, String contentSubType) {
        super();
        this.contentId = contentId;
        this.languageCode = languageCode;
        this.contentVersion = contentVersion;
        this.contentType = contentType;
        this.contentSubType = contentSubType;
    }


    public String getContentId() {
        return this.contentId;
    }


    public String getContentSubType() {
        return this.contentSubType;
    }


    public String getContentType() {
        return this.contentType;
    }


    public String getContentVersion() {
        return this.contentVersion;
    }


    public String getLanguageCode() {
        return this.languageCode;
    }


    public void setContentId(String contentId) {
        this.contentId = contentId;
    }


    public void setContentSubType(String contentSubType) {
        this.contentSubType = contentSubType;
    }


    public void setContentType(String contentType) {
        this.contentType = contentType;
    }


    public void setContentVersion(String contentVersion) {
        this.contentVersion = contentVersion;
    }


    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }


    @Override
    public String toString() {
        // All five fields are printed even when null, e.g. subType=null for metadata built without
        // a subtype.
        return "ContentMetadata [cId=" + this.contentId + ", lang=" + this.languageCode + ", ver=" + this.contentVersion + ", type=" + this.contentType + ", subType=" + this.contentSubType + "]";
    }

}
