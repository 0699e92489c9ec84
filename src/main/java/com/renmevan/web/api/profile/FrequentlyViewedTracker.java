/*
 * Counts content views per item. Views are keyed by content id plus language code, using the same
 * DetailedEventStateHolder.getKey as the detail map. The ContentMetadata overloads first turn
 * metadata into an ItemInfo, so both kinds of input share one path. getFrequentlyViewedRaw returns
 * the counted items with the highest count first. The map is a plain HashMap with no
 * synchronization.
 */
package com.renmevan.web.api.profile;

import com.renmevan.microservice.profile.model.event.ContentMetadata;
import com.renmevan.web.api.content.ItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrequentlyViewedTracker
{

    /**
     * Holds one tracker item per key, with that item's view count.
     */
    private Map<String, FrequentlyViewedTrackerItem> itemMap = new HashMap<String, FrequentlyViewedTrackerItem>();

    /**
     * Set once, when the tracker is constructed, and never updated afterwards.
     */
    private long creationDateMs = System.currentTimeMillis();

    public void addContentView(ContentMetadata contentMetadata)
    {
        addContentView(getItemInfo(contentMetadata));
    }
    
    public void clearContentView(ContentMetadata contentMetadata)
    {
        clearContentView(getItemInfo(contentMetadata));
    }

    public void addContentView(ItemInfo item)
    {
        String key = DetailedEventStateHolder.getKey(item);

        FrequentlyViewedTrackerItem thisItem = itemMap.get(key);
        if (thisItem == null)
        {
            // On the first view the item is created with a count of 1 by its constructor, so it is
            // not incremented here.
            thisItem = new FrequentlyViewedTrackerItem(item.getId(), item.getType(), item.getLanguageCode());
        }
        else
        {
            // On a repeat view, an item already at 2 becomes 3.
            thisItem.setCount(thisItem.getCount() + 1);
        }
        // This put stores newly created items; for an existing item it stores the same object
        // again.
        itemMap.put(key, thisItem);
    }
    
    public void clearContentView(ItemInfo item)
    {
        clearContentView(DetailedEventStateHolder.getKey(item));
    }
    
    private void clearContentView(String key)   
    {
        // Removing a key that is not present leaves the map unchanged.
        itemMap.remove(key);
    }

    private static ItemInfo getItemInfo(ContentMetadata contentMetadata)
    {
        // Only id, type, subtype and language are carried over, and the fourth constructor
        // argument is null. Language goes through the setter so the key matches the one built by
        // the ItemInfo overloads.
        ItemInfo item = new ItemInfo(contentMetadata.getContentId(), contentMetadata.getContentType(), contentMetadata.getContentSubType(), null);
        item.setLanguageCode(contentMetadata.getLanguageCode());
        return item;
    }

    public void clearAll()
    {
        itemMap.clear();
    }

    public long getCreationDateMs()
    {
        return creationDateMs;
    }

    public List<FrequentlyViewedTrackerItem> getFrequentlyViewedRaw()
    {

        List<FrequentlyViewedTrackerItem> items = new ArrayList<FrequentlyViewedTracker.FrequentlyViewedTrackerItem>();

        // Sorting a copy of the values leaves the map untouched, but the items are shared, so
        // calling setCount on a returned item changes the tracker.
        List<FrequentlyViewedTracker.FrequentlyViewedTrackerItem> itemList = new ArrayList<FrequentlyViewedTrackerItem>(itemMap.values());
        // most viewed first
        Collections.sort(itemList, new Comparator<FrequentlyViewedTrackerItem>()
        {

            @Override
            public int compare(FrequentlyViewedTrackerItem o1, FrequentlyViewedTrackerItem o2)
            {
                int c2 = o2.getCount();
                int c1 = o1.getCount();
                // Sorts by count, highest first. For counts 5 and 2, c2 < c1 returns -1, so the
                // item with 5 comes first. Items with equal counts follow the map's iteration
                // order, which a HashMap does not define.
                return c2 < c1 ? -1 : (c1 == c2 ? 0 : 1);
            }

        });

        return itemList;
    }

    public class FrequentlyViewedTrackerItem
    {

        private String itemId;

        private String type;

        private String languageCode;

        private int count;

        public FrequentlyViewedTrackerItem(String itemId, String type, String languageCode)
        {
            this.itemId = itemId;
            this.type = type;
            this.languageCode = languageCode;
            // Starts at 1 because an item is only created when its first view is recorded.
            this.count = 1;
        }

        public int getCount()
        {
            return count;
        }

        public String getItemId()
        {
            return itemId;
        }

        public String getLanguageCode()
        {
            return languageCode;
        }

        public String getType()
        {
            return type;
        }

        public void setCount(int count)
        {
            this.count = count;
        }

    }
}
