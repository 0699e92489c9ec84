/*
 * Holds the list of content-key lookups for one content fetch, where each key pairs a content id
 * with a language code.
 */
package com.renmevan.web.api.content;

import java.io.Serializable;
import java.util.List;

public class ContentGetRequest implements Serializable {

    private List<ContentGetRequestKey> contentGetRequestKeys;

    public List<ContentGetRequestKey> getContentGetRequestKeys() {

        return contentGetRequestKeys;

    }

    /**
     * Stores the given list itself, so changes the caller makes to that list later are seen here.
     */
    public void setContentGetRequestKeys(List<ContentGetRequestKey> contentGetRequestKeys){

        this.contentGetRequestKeys = contentGetRequestKeys;
    }
}
