/*
 * Mutable bean filled through setters; all four fields read null until set, and no getter or
 * setter checks or changes what it holds.
 */
package com.renmevan.web.api.content;

import java.util.Date;

/**
 * One feed item: title, link, description and publication date.
 */
public class RssItem {

    private String title;
    private String link;
    private String description;
    /**
     * The getter hands back this same Date object, so a caller that changes it changes the item.
     */
    private Date pubDate;

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public Date getPubDate() {
        return pubDate;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPubDate(Date pubDate) {
        this.pubDate = pubDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
