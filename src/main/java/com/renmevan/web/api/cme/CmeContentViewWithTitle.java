/*
 * Extends a CmeContentView with a display title and URL. Callers can build one from raw fields or
 * wrap an existing view.
 */
package com.renmevan.web.api.cme;

import com.renmevan.microservice.cme.redemption.model.CmeContentView;

public class CmeContentViewWithTitle extends CmeContentView {

    private String title;
    private String url;
    
    public CmeContentViewWithTitle(long contentViewTimestamp, String contentId, String contentVersion, String title,
        String url) {
        super(contentViewTimestamp, contentId, contentVersion);
        this.title = title;
        this.url = url;
    }

    /**
     * Copies the timestamp, id and version out of the given view and delegates to the full
     * constructor; a null view throws NullPointerException.
     */
    public CmeContentViewWithTitle(CmeContentView view, String title, String url) {
        this(view.getContentViewTimestamp(), view.getContentId(), view.getContentVersion(), title, url);
    }

    public String getTitle() {
        return title;
    }
    
    public String getUrl() {
        return url;
    }
    
}
