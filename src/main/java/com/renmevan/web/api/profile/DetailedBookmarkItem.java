/*
 * A bookmark enriched for display, holding the content's title and URL, whether the content still
 * exists, and whether it has new what's-new entries.
 */
package com.renmevan.web.api.profile;

import com.renmevan.microservice.profile.model.Bookmark;

public class DetailedBookmarkItem extends Bookmark
{

    private boolean exists;

    private String title;

    private String url;

    private boolean isHasNewWhatsNew;

    /**
     * The new item copies content id, type, version and language code from the given bookmark, and
     * takes the display values from the arguments.
     */
    public DetailedBookmarkItem(Bookmark bookmark, String title, String url, boolean exists, boolean isHasNewWhatsNew)
    {
        // Only these four Bookmark properties are copied; any other state the source bookmark
        // holds stays at the new object's defaults.
        this.setContentId(bookmark.getContentId());
        this.setContentType(bookmark.getContentType());
        this.setContentVersion(bookmark.getContentVersion());
        this.setLanguageCode(bookmark.getLanguageCode());
        this.title = title;
        this.exists = exists;
        this.url = url;
        this.isHasNewWhatsNew = isHasNewWhatsNew;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUrl()
    {
        return url;
    }

    public boolean isExists()
    {
        return this.exists;
    }

    public boolean isHasNewWhatsNew()
    {
        return this.isHasNewWhatsNew;
    }

    public void setExists(boolean exists)
    {
        this.exists = exists;
    }

    /**
     * The setter name leaves out the "is" prefix that the field and getter use.
     */
    public void setHasNewWhatsNew(boolean newWhatsNew)
    {
        this.isHasNewWhatsNew = newWhatsNew;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

}
