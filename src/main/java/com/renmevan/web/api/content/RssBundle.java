/*
 * Accumulates RSS items in insertion order, creating the list lazily on the first add.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

public class RssBundle implements ServiceBundle {

    private List<RssItem> rssItems;

    public void addRssItem(RssItem rssItem) {
        if (rssItems==null) {
            rssItems = new ArrayList<RssItem>();
        }
        rssItems.add(rssItem);
    }

    /**
     * Returns null, not an empty iterable, when no item was ever added.
     */
    public Iterable<RssItem> getRssItems() {
        return rssItems;
    }

}
