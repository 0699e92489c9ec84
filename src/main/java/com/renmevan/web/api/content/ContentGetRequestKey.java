/*
 * Serializable key naming one piece of content in one language. Requests send a list of these
 * keys.
 */
package com.renmevan.web.api.content;

import java.io.Serializable;

public class ContentGetRequestKey implements Serializable {

    private String contentId;
    private String languageCode;

    public ContentGetRequestKey() {
    }

    public String getContentId() {

        return contentId;
    }

    public String getLanguageCode() {

        return languageCode;
    }

    public void setContentId(String contentId){

        this.contentId = contentId;
    }

    public void setLanguageCode(String languageCode){

        this.languageCode = languageCode;
    }

    /**
     * The two fields are joined with a hyphen, so contentId "abc" with languageCode "en" gives
     * "abc-en", and a missing field prints as "null".
     */
    public String toString() {

        return contentId + "-" + languageCode;

    }
}
