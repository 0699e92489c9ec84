/*
 * A history entry enriched for display, holding the title and URL, whether the content still
 * exists, whether it has new what's-new entries, and whether it is bookmarked.
 */
package com.renmevan.web.api.profile;

import com.renmevan.microservice.profile.model.HistoryItem;

public class DetailedHistoryItem extends HistoryItem
{

    private boolean exists;

    private boolean isHasNewWhatsNew;

    private boolean isBookmarked;

    private String title;

    private String url;

    /**
     * The new item copies the source entry's content id, type, version, language, view count and
     * last-viewed value, and takes the display values from the arguments.
     */
    public DetailedHistoryItem(HistoryItem histItem, String title, String url, boolean exists, boolean isHasNewWhatsNew)
    {

        // Only these six HistoryItem properties are copied; anything else on the source entry
        // stays at the new object's defaults.
        this.setContentId(histItem.getContentId());
        this.setContentType(histItem.getContentType());
        this.setContentVersion(histItem.getContentVersion());
        this.setLanguageCode(histItem.getLanguageCode());
        this.setViewCount(histItem.getViewCount());
        this.setLastViewed(histItem.getLastViewed());

        this.title = title;
        this.exists = exists;
        this.url = url;
        this.isHasNewWhatsNew = isHasNewWhatsNew;
        // The bookmark flag is not a constructor argument and always starts false, so callers must
        // call setBookmarked afterwards to mark bookmarked content.
        this.isBookmarked = false;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUrl()
    {
        return url;
    }

    public boolean isBookmarked()
    {
        return this.isBookmarked;
    }

    public boolean isExists()
    {
        return this.exists;
    }

    public boolean isHasNewWhatsNew()
    {
        return this.isHasNewWhatsNew;
    }

    public void setBookmarked(boolean bookmarked)
    {
        this.isBookmarked = bookmarked;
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
