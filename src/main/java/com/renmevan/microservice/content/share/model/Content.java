/*
 * Identifies one content item to share by id, language, type, subtype and version. Every field
 * except subType carries a not-blank annotation that names the field and gives a reason code from
 * ContentShareValidationConstants.
 */
package com.renmevan.microservice.content.share.model;

import com.renmevan.microservice.core.validation.annotation.CoreNotBlank;

public class Content {

    /**
     * id has package access, so classes in this package can assign it without calling setId.
     */
    @CoreNotBlank(name = ContentShareValidationConstants.CONTENT_ID, reason = ContentShareValidationConstants.NULL_CONTENT_ID)
    String id;
    @CoreNotBlank(name = ContentShareValidationConstants.CONTENT_LANGUAGE, reason = ContentShareValidationConstants.NULL_CONTENT_LANGUAGE)
    private String lang;
    /**
     * subType is the only field that no annotation requires.
     */
    private String subType;
    @CoreNotBlank(name = ContentShareValidationConstants.CONTENT_TYPE, reason = ContentShareValidationConstants.NULL_CONTENT_TYPE)
    private String type;
    @CoreNotBlank(name = ContentShareValidationConstants.CONTENT_VERSION, reason = ContentShareValidationConstants.NULL_VERSION)
    private String version;

    public String getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    public String getSubType() {
        return subType;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Lists the fields in a different order from their declarations and prints null for any
        // unset field.
        return "Content [id=" + id + ", version=" + version + ", type=" + type + ", subType=" + subType + ", lang="
                + lang + "]";
    }

}
